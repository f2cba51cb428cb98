package comments

import android.view.ViewGroup
import android.widget.TextView
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.feed2.CommentItem
import attachments.CommentsListener

/**
 * The comments of an item, newest first: each row shows the sender and the message (the
 * translation when one is shown); a click opens the comment, a long click reports it.
 */
class CommentsAdapter(private val listener: CommentsListener) :
    PagedListAdapter<CommentItem, CommentsAdapter.CommentViewHolder>(Diff) {

    /** Where translations of the shown comments are requested; null when none is offered. */
    var translationDispatcher: Any? = null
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
        val message = if (comment?.isTranslationDisplayed == true && translationEnabled) comment.translatedMessage else comment?.message
        holder.text.text = if (item == null) "" else "${item.sender.displayName.orEmpty()}\n${message.orEmpty()}"
        holder.text.setOnClickListener { if (isCommentOnCommentEnabled) listener.showCommentDetails(item) }
        holder.text.setOnLongClickListener { listener.reportComment(item); true }
    }

    private object Diff : DiffUtil.ItemCallback<CommentItem>() {
        override fun areItemsTheSame(oldItem: CommentItem, newItem: CommentItem) = oldItem.comment.id == newItem.comment.id
        override fun areContentsTheSame(oldItem: CommentItem, newItem: CommentItem) = oldItem == newItem
    }
}
