/*
 * Sealed row model of the chat list, in a direct and a group form. Both pass the channel, pin,
 * last message and unread record up to the accessors that fill in defaults. The group form passes
 * its group channel as the shared channel.
 */
package app.chats

import app.data.ChannelEntity
import app.data.ChannelPin
import app.data.Contact
import app.data.Message
import app.data.UnreadCountRecord

/**
 * What a chat-list row shows of a channel: its stored row (mute setting), its pin, its latest
 * message and the current user's unread counter; the missing parts read as unpinned, no message
 * and nothing unread.
 */
sealed class Conversation(
    val channel: ChannelEntity,
    private val pin: ChannelPin?,
    private val message: Message?,
    private val unread: UnreadCountRecord?,
) {
    fun settings(): ChannelEntity = channel

    /**
     * A missing pin becomes a pin of this channel with the value 0.
     */
    fun status(): ChannelPin = pin ?: ChannelPin(channel.id, 0)

    /**
     * A missing message becomes Message.DEFAULT.
     */
    fun lastMessage(): Message = message ?: Message.DEFAULT

    /**
     * A missing counter becomes a count of 0 for this channel, with an empty user id.
     */
    fun counters(): UnreadCountRecord = unread ?: UnreadCountRecord(0L, channel.id, "")
}

/** A one-to-one chat: the row shows the other member. */
class DirectChat(
    val contact: Contact,
    channel: ChannelEntity,
    pin: ChannelPin?,
    message: Message?,
    unread: UnreadCountRecord?,
) : Conversation(channel, pin, message, unread)

/** A group chat: the row shows the group's name and the sender of the latest message. */
class GroupChat(
    val group: ChannelEntity,
    val sender: Contact?,
    pin: ChannelPin?,
    message: Message?,
    unread: UnreadCountRecord?,
) : Conversation(group, pin, message, unread)
