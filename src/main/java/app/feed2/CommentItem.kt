package app.feed2

import app.data.Attachment2
import app.data.BlogInfo
import app.data.CommentEntity
import app.data.Contact

/**
 * A comment row of the comment lists: the stored comment, its sender, the contacts its mentions
 * name (one per mentioned id) and its attachments.
 */
data class CommentItem(
    val comment: CommentEntity,
    val sender: BlogInfo,
    val mentionedContacts: List<Contact>,
    val attachments: List<Attachment2>,
) {
    /** The stored comment, under the name the translation and reaction jobs read it by. */
    val entity: CommentEntity
        get() = comment
}
