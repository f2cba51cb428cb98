/*
 * Narrows the message row base to rows whose item is a MessageItem: bind and bindMessage both
 * store the item as currentItem, and message reads it back with a cast, so a bound item must be a
 * MessageItem or null.
 */
package app.dispatch3

import android.content.Context
import android.view.View
import app.list.ListItem
import app.time.TimeRenderer
import com.quaranix.messenger.android.io.persistence.MessageItem
import com.quaranix.messenger.android.io.persistence.data.ChannelType

/** A chat message row whose item is a message: a row shows what [bindItem] is given, kept by [bindMessage]. */
abstract class BaseMessageView(
    context: Context,
    contentFactory: (Any?) -> View,
    timeRenderer: TimeRenderer,
    channelType: ChannelType,
) : MessageViewHolder(context, contentFactory, timeRenderer, channelType) {

    /** The message bound last, or null before the first bind. */
    val message: MessageItem? get() = currentItem as MessageItem?

    override fun bind(item: ListItem?) = bindItem(item)

    /** Keeps [message] as the row's message. */
    fun bindMessage(message: MessageItem?) {
        // Calls the base bindItem directly, so a subclass override of bindItem is skipped here,
        // while bind goes through that override.
        super.bindItem(message)
    }
}
