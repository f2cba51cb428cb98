/*
 * Turns a channel read with its details into a chat-list row, choosing a direct or a group
 * conversation by the channel's type.
 */
package app.data

import app.chats.Conversation
import app.chats.DirectChat
import app.chats.GroupChat
import app.list.ListItem
import app.reactions3.ChannelWithDetails
import com.quaranix.messenger.android.io.persistence.data.ChannelType

/** A row of the chat list: a channel and the conversation that its row shows. */
data class Channel(val id: String, val conversation: Conversation) : ListItem() {
    /**
     * The row is its own item, and getKey returns the channel id, so the list diffs rows by
     * channel.
     */
    override val item: Any?
        get() = this

    override fun getKey(): Any? = id
}

/**
 * The chat-list row of a channel read with its details: a one-to-one channel shows its other
 * member, a group its name and the sender of its latest message.
 */
fun ChannelWithDetails.toChannel(): Channel = Channel(
    channel.id,
    if (channel.type == ChannelType.SINGLE) {
        // A one-to-one channel whose other member is not stored falls back to Contact.EMPTY.
        DirectChat(contact ?: Contact.EMPTY, channel, pin, message, unreadCount)
    } else {
        GroupChat(channel, messageContact, pin, message, unreadCount)
    },
)
