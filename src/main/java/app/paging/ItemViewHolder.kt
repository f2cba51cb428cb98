/*
 * Base RecyclerView holder whose subclasses fill their view from a ListItem.
 */
package app.paging

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.list.ListItem

abstract class ItemViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
  abstract fun bind(item: ListItem)
}
