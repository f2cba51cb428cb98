/*
 * Holds a comment with its optional sender and the file uploads attached to it.
 */
package app.coroutines

import app.data.CommentEntity
import app.data.BlogInfo as ContactDetailsHost
import app.data.FileUpload

data class CommentAttachmentSender(
    val comment: CommentEntity,
    val sender: ContactDetailsHost?,
    val attachments: List<FileUpload>
)
