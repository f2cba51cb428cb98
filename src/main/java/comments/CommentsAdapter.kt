/*
 * Binds a paged list of CommentItem into plain text rows and hands row actions to one
 * CommentsListener. Each row shows the sender, the like count when above zero, and the message,
 * the translation or the deleted note. The long-click menu shows only the actions the listener's
 * extra interfaces support, and each action is passed back to the listener with the item. Diff
 * matches rows by comment id, so a changed comment updates its own row.
 */
package comments

import android.view.ViewGroup
import android.widget.PopupMenu
import android.widget.TextView
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.feed2.CommentItem
import app.feed2.ErrorReporter
import app.feed2.UpdateListener
import attachments.CommentsListener
import com.quaranix.messenger.android.R

/**
 * The comments of an item, newest first: each row shows the sender with the comment's likes and
 * the message (the translation when one is shown, a note once it is deleted); a click opens the
 * comment, a long click its options: like or unlike, translate, delete (when allowed) and report.
 * The screens hand themselves in as [listener]; the like goes to its [ErrorReporter] side, the
 * translation to its [UpdateListener] side.
 */
class CommentsAdapter(private val listener: CommentsListener) :
    PagedListAdapter<CommentItem, CommentsAdapter.CommentViewHolder>(Diff) {

    /** Where translations of the shown comments are requested; null when none is offered. */
    var translationDispatcher: Any? = null
    /** Whether every comment shows its stored translation; else only those whose translation was asked for. */
    var translationEnabled: Boolean = false
    /** Whether the list starts with a header (the replies screen sets it). */
    var showHeader: Boolean = false
    /** Whether a tap on a comment acts on it (opens its replies, or replies to it). */
    var isCommentOnCommentEnabled: Boolean = true

    class CommentViewHolder(val text: TextView) : RecyclerView.ViewHolder(text)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CommentViewHolder =
        CommentViewHolder(TextView(parent.context).apply {
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        })

    override fun onBindViewHolder(holder: CommentViewHolder, position: Int) {
        val item = getItem(position)
        val comment = item?.comment
        // A translation is used when it is enabled for all comments or was asked for on this one,
        // and only if it is not empty. For example, isTranslationDisplayed true with
        // translatedMessage "" still shows the original.
        val translated = (translationEnabled || comment?.isTranslationDisplayed == true) && !comment?.translatedMessage.isNullOrEmpty()
        val message = when {
            // A deleted comment shows the note whatever its text or translation.
            comment?.removed == true -> holder.text.context.getString(R.string.comment_deleted)
            translated -> comment?.translatedMessage
            else -> comment?.message
        }
        val likes = comment?.likeCountResponse?.count ?: 0
        // Example: sender Ann, 3 likes, message Hi gives "Ann  ♥ 3\nHi". With 0 likes the heart
        // part is left out, and a row not yet loaded (null) stays blank.
        holder.text.text = if (item == null) "" else "${item.sender.displayName.orEmpty()}${if (likes > 0) "  ♥ $likes" else ""}\n${message.orEmpty()}"
        // The flag is read at click time, so changing it affects rows already bound.
        holder.text.setOnClickListener { if (isCommentOnCommentEnabled) listener.showCommentDetails(item) }
        holder.text.setOnLongClickListener { view ->
            if (item == null || comment?.removed == true) return@setOnLongClickListener false
            PopupMenu(view.context, view).apply {
                inflate(R.menu.menu_comment)
                menu.findItem(R.id.comment_like).setTitle(if (comment?.likeCountResponse?.likedBySender == true) R.string.comment_unlike else R.string.comment_like)
                // The like and translate entries show only when the listener implements that
                // interface, so the casts below are reached only when they hold.
                menu.findItem(R.id.comment_like).isVisible = listener is ErrorReporter
                menu.findItem(R.id.comment_translate).isVisible = listener is UpdateListener
                menu.findItem(R.id.comment_delete).isVisible = comment?.permissions?.delete == true
                setOnMenuItemClickListener {
                    when (it.itemId) {
                        // A like or unlike is sent as reportError on the listener with a null
                        // second argument; the menu title above picks which, from likedBySender.
                        R.id.comment_like -> (listener as ErrorReporter).reportError(item, null)
                        R.id.comment_translate -> (listener as UpdateListener).onUpdate(item)
                        // item is known to be non-null here after the early return, so its comment
                        // id can be read directly.
                        R.id.comment_delete -> listener.hideComment(item.comment.id)
                        else -> listener.reportComment(item)
                    }
                    true
                }
            }.show()
            true
        }
    }

    private object Diff : DiffUtil.ItemCallback<CommentItem>() {
        /**
         * Identity is the comment id, so an edited or newly liked comment counts as the same row
         * with new contents.
         */
        override fun areItemsTheSame(oldItem: CommentItem, newItem: CommentItem) = oldItem.comment.id == newItem.comment.id
        /**
         * Any difference under == rebinds the row, including a like count or translation state.
         */
        override fun areContentsTheSame(oldItem: CommentItem, newItem: CommentItem) = oldItem == newItem
    }
}
