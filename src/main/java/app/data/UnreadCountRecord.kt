package app.data

/**
 * The number of unread messages of a contact in a channel (table unread_message_count).
 */
data class UnreadCountRecord(
    val count: Long,
    val channelId: String,
    val contactId: String,
)
