package app.coroutines

import app.data.Attachment2
import app.data.BlogInfo
import app.data.CommentEntity

/** A comment as the paged comment lists read it: with its sender, if known, and its attachments. */
data class CommentWithBlog(
    val comment: CommentEntity,
    val sender: BlogInfo?,
    val attachments: List<Attachment2>,
)
