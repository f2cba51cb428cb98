package app.sharereceiver

import android.view.View
import app.list.ListItem
import app.paging.ItemViewHolder

/** The row of the share list that stands for the shared content itself (view type 2). */
class ShareMessageViewHolder(itemView: View) : ItemViewHolder(itemView) {
    /** The row shows a fixed text: there is nothing of an item to fill in. */
    override fun bind(item: ListItem) = Unit
}
