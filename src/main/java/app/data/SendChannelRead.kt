package app.data

/**
 * A read receipt still to be sent for a channel and contact.
 */
data class SendChannelRead(
    val channelId: String,
    val contactId: String,
)
