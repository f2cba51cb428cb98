package data

import app.data.ChannelEntity
import app.data.Contact

/** A chat with its members, and the current user's membership in it when it is known. */
data class ChannelWithContacts(
    val channel: ChannelEntity,
    val contacts: List<Contact>,
    val membership: ChannelMembership? = null,
)

/** The current user's part in a chat: its role (1 when the chat is archived for the user). */
data class ChannelMembership(val contactId: String, val role: Int)
