package app.list

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** A row holder that shows one [ListItem]; [boundItem] is the row bound last. */
abstract class ListItemHolder(view: View) : RecyclerView.ViewHolder(view) {
    var boundItem: ListItem? = null
        private set

    open fun bind(item: ListItem?) {
        boundItem = item
    }
}
