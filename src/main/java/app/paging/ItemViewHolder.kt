package app.paging

import android.view.View
import v4.j0

abstract class ItemViewHolder(val view: View) : j0(view) {
  /**
   * Subclasses fill view from the given ListItem.
   */
  abstract fun bind(item: ListItem)
}
