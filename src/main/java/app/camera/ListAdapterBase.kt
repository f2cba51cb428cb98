/*
 * Base for paged list adapters whose diff callback may be written for a supertype of the rows. The
 * cast to ItemCallback<T> holds because the callback only reads the rows it compares, so a
 * callback over any supertype accepts them.
 */
package app.camera

import androidx.lifecycle.LifecycleOwner
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

/**
 * Base of the app's paged list adapters: rows come from a PagedList compared with [diffCallback]
 * (a callback for any supertype of the rows will do); [lifecycleOwner] is the owner the rows'
 * bindings follow, which subclasses keep.
 */
@Suppress("UNCHECKED_CAST")
abstract class ListAdapterBase<T : Any, VH : RecyclerView.ViewHolder>(
    diffCallback: DiffUtil.ItemCallback<in T>,
    lifecycleOwner: LifecycleOwner,
) : PagedListAdapter<T, VH>(diffCallback as DiffUtil.ItemCallback<T>) {
    /**
     * Whatever onClick returns is discarded.
     */
    companion object {
        /** A tap on [holder]'s row of [adapter] runs [onClick]. */
        fun setClickListener(adapter: ListAdapterBase<*, *>, holder: RecyclerView.ViewHolder, onClick: () -> Any?) =
            holder.itemView.setOnClickListener { onClick() }
    }
}
