package app.data

/**
 * Links a file upload (same id) to the attachment it becomes and the channel it is sent to.
 */
data class AttachmentUpload(
    val id: String,
    val attachmentId: String?,
    val channelId: String,
)
