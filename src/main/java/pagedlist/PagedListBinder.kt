/*
 * Connects paged LiveData to a RecyclerView's adapter for as long as the owner lives.
 */
package pagedlist

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.paging.PagedList
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.RecyclerView

/**
 * Hands each paged list of [data] to the paged adapter of [list] while [owner] is started, so
 * the list follows the stored rows.
 */
class PagedListBinder(owner: LifecycleOwner, list: RecyclerView, data: LiveData<PagedList<*>>) {
    init {
        // The adapter is read on each emission, so one set later still gets lists; an adapter of
        // any other type gets nothing.
        data.observe(owner) { pagedList ->
            @Suppress("UNCHECKED_CAST")
            (list.adapter as? PagedListAdapter<Any, *>)?.submitList(pagedList as PagedList<Any>?)
        }
    }
}
