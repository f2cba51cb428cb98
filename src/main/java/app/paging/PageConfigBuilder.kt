/*
 * setPageSize must be given a positive size before build, since PagedList.Config rejects a size
 * below 1. With a size of 20 and nothing else set, the initial load defaults to 60 and the
 * prefetch distance to 20.
 */
package app.paging

import androidx.paging.PagedList

/** Builds a paged list's configuration; sizes left at 0 (and a negative distance) keep PagedList's defaults. */
class PageConfigBuilder {
    var initialLoadSize = 0
    var prefetchDistance = -1
    private var pageSize = 0

    fun setPageSize(size: Int) {
        pageSize = size
    }

    fun build(): PagedList.Config = PagedList.Config.Builder().setPageSize(pageSize).setEnablePlaceholders(false).apply {
        if (initialLoadSize > 0) setInitialLoadSizeHint(initialLoadSize)
        if (prefetchDistance >= 0) setPrefetchDistance(prefetchDistance)
    }.build()
}
