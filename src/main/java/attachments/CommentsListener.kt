/*
 * One listener the comment rows call to open files, report, hide or show details; report and
 * details accept a null item.
 */
package attachments

import android.net.Uri
import app.feed2.CommentItem

/** The actions on the comments of a list: open a comment's file, report, hide or open a comment. */
interface CommentsListener {
    fun openFile(uri: Uri)

    fun reportComment(commentItem: CommentItem?)

    fun hideComment(commentId: String)

    fun showCommentDetails(commentItem: CommentItem?)
}
