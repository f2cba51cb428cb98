package com.quaranix.messenger.android.paging

/** What a paged list shows: its first page loading, no item, or items. */
enum class UIPagedListState { LOADING, EMPTY, FILLED }
