package app.data

/** Joins a message to one of its attachments (table message_attachment). */
data class MessageAttachment(
    val messageId: String,
    val attachmentId: String,
)
