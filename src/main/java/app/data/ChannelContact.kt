package app.data

/**
 * Membership of a contact in a channel.
 */
data class ChannelContact(
    val channelId: String,
    val contactId: String,
    val active: Boolean,
    val deleted: Boolean,
)
