package app.reactions3

import app.data.ChannelEntity
import app.data.ChannelPin
import app.data.Contact
import app.data.Message
import app.data.UnreadCountRecord

/**
 * A channel of the channel list with what the list shows of it: its pin, its contact, the latest
 * message and its sender, and the unread count; each part but the channel may be missing.
 */
data class ChannelWithDetails(
    val channel: ChannelEntity,
    val pin: ChannelPin?,
    val contact: Contact?,
    val messageContact: Contact?,
    val message: Message?,
    val unreadCount: UnreadCountRecord?,
)
