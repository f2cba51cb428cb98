package app.data

/** An upload to queue: the file to send and the attachment it becomes in its channel. */
data class PendingUpload(
    val attachmentUpload: AttachmentUpload,
    val fileUpload: FileUpload,
)
