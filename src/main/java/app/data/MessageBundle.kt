package app.data

/** A chat message as the paged message list reads it: with its sender and its attachment, either may be missing. */
data class MessageBundle(
    val message: Message,
    val sender: Contact?,
    val attachment: Attachment2?,
)
