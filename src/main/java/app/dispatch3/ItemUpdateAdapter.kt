/*
 * An adapter base that owns a mutable item list; callers change items directly, then call refresh
 * to redraw every row.
 */
package app.dispatch3

import androidx.recyclerview.widget.RecyclerView

/** A list adapter whose items are replaced in place; [refresh] redraws them. */
abstract class ItemUpdateAdapter<VH : RecyclerView.ViewHolder> : RecyclerView.Adapter<VH>() {
    val items: MutableList<Any?> = ArrayList()

    override fun getItemCount(): Int = items.size

    fun refresh() = notifyDataSetChanged()
}
