/*
 * The base holder for chat message rows: itemView is a new FrameLayout that wraps one content
 * view, which contentFactory builds once with a null argument when the holder is made. currentItem
 * records what was bound last; subclasses implement bind and store the item through bindItem,
 * which they may override.
 */
package app.dispatch3

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import app.list.ListItem
import app.time.TimeRenderer
import com.quaranix.messenger.android.io.persistence.data.ChannelType

/**
 * The base of a chat message row: the row holds the content view that [contentFactory] makes, and
 * remembers the item it shows.
 */
abstract class MessageViewHolder(
    context: Context,
    contentFactory: (Any?) -> View,
    timeRenderer: TimeRenderer,
    channelType: ChannelType,
) : RecyclerView.ViewHolder(FrameLayout(context)) {

    /** The row's content, made once per holder. */
    val contentView: View = contentFactory(null)

    /** The content view, as the row's helpers read it. */
    val view: View get() = contentView

    /** The item bound last, or null before the first bind. */
    var currentItem: ListItem? = null
        /**
         * Only this class writes it, and only through bindItem.
         */
        private set

    init {
        // The root FrameLayout is made without layout params, so they are set here: full list
        // width, and a height that fits the content.
        itemView.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        (itemView as FrameLayout).addView(contentView, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
    }

    /** Shows [item] in the row. */
    abstract fun bind(item: ListItem?)

    /** Keeps [item] as the row's current item. */
    open fun bindItem(item: ListItem?) {
        currentItem = item
    }
}
