/*
 * A row base for the attachment list; each subclass binds the item type it shows.
 */
package app.feed2

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** A row of [AttachmentListAdapter]; each kind binds its item. */
abstract class AttachmentBaseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    abstract fun bind(item: Any)
}
