package app.feed2

import android.view.View
import androidx.paging.PagedList
import androidx.paging.PagedListAdapter
import app.data.FileUpload
import callbacks.InputCallbacks
import com.quaranix.messenger.android.feature.home.news.CommentsFragment
import com.quaranix.messenger.android.io.model.UploadState
import com.quaranix.messenger.android.io.model.receive.WebSocketMessage
import com.quaranix.messenger.android.io.model.receive.WebSocketResponse.CommentWebSocketResponse.Created
import com.quaranix.messenger.android.io.model.receive.WebSocketResponse.CommentWebSocketResponse.Deleted
import com.quaranix.messenger.android.io.model.receive.WebSocketResponse.CommentWebSocketResponse.Reported
import com.quaranix.messenger.android.io.model.receive.WebSocketResponse.CommentWebSocketResponse.Updated
import databinding.CommentsFragmentBinding
import kotlinx.coroutines.launch
import lists.ListCommitCallbacks
import logging.Logging
import scrolling.ScrollToPositionAction
import ui.fadeIn
import ui.postWhenReady
import ui.showKeyboard

/**
 * Callback used as a plain function; field picks which of four handlers runs, so it must match the
 * kind of value the caller delivers.
 */
class CommentsFragmentCallbacks(
    val binding: CommentsFragmentBinding,
    val fragment: CommentsFragment,
    val field: Int,
) : Function1<Any?, Unit> {

    /**
     * Same as the primary constructor with the first two arguments swapped.
     */
    constructor(fragment: CommentsFragment, binding: CommentsFragmentBinding, field: Int) : this(binding, fragment, field)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(value: Any?) {
        when (field) {
            // Field 0 expects a possibly null WebSocketMessage; fields 1 and 2 cast without a null
            // check, so a null value there throws.
            0 -> onCommentEvent(value as WebSocketMessage?)
            1 -> onInputVisibilityChanged(value as Boolean)
            2 -> onUploadsChanged(value as List<FileUpload>)
            else -> onCommentsLoaded(value as PagedList<Any>?)
        }
    }

    /**
     * Applies one comment event to the list and the header counter; unknown event types are only
     * logged.
     */
    private fun onCommentEvent(event: WebSocketMessage?) {
        val components = binding.socialComponents
        val logger = Logging.logger
        logger.log("WebSocket comment event received: $event")
        if (event is Created) {
            val viewModel = fragment.getViewModel()
            val content = event.content
            if (content != null) {
                viewModel.launch { viewModel.addComment(content) }
            }
            // The header counter is the source of the current comment count.
            val text = components.binding.commentButton.counter.text
            if (!text.isNullOrEmpty()) {
                // The counter text must parse as an integer; non-numeric text throws here. For
                // example "4" becomes 5.
                val count = components.binding.commentButton.counter.text.toString().toInt() + 1
                fragment.getBinding().socialComponents.setCommentCount(count)
                fragment.onCommentCountChanged(count)
            } else {
                // An empty counter is treated as zero comments, so the first created comment shows
                // 1.
                fragment.getBinding().socialComponents.setCommentCount(1)
                fragment.onCommentCountChanged(1)
            }
            // A value above zero from b1() sends own comments and comments while at the top to the
            // pending-upload path instead of the overlay.
            if (fragment.commentLayoutManager.value.b1() > 0) {
                val authorId = event.content?.author?.id
                // Own comments never show the jump overlay; only other authors' comments do.
                if (authorId != fragment.getSharedPrefsStorage().getCurrentUserId()) {
                    // Someone else commented while the list is scrolled away: offer a jump to the newest comment.
                    if (fragment.getBinding().scrollToBottomOverlay.visibility != View.VISIBLE) {
                        val overlay = fragment.getBinding().scrollToBottomOverlay
                        overlay.fadeIn(200L)
                        fragment.launch { fragment.onScrollToBottomOverlayShown() }
                    }
                } else {
                    // Marks the list to follow the newest comment once it is committed.
                    fragment.pendingUpload = true
                }
            } else {
                fragment.pendingUpload = true
            }
            val commentsViewModel = fragment.getViewModel()
            commentsViewModel.launch { commentsViewModel.handleCommentCreated() }
        } else if (event is Deleted) {
            val text = components.binding.commentButton.counter.text
            // An empty counter is left untouched on delete rather than set to zero.
            if (!text.isNullOrEmpty()) {
                // Clamped so a delete never shows a negative count, for example "0" stays 0.
                val count = (components.binding.commentButton.counter.text.toString().toInt() - 1).coerceAtLeast(0)
                fragment.getBinding().socialComponents.setCommentCount(count)
                fragment.onCommentCountChanged(count)
            }
            val viewModel = fragment.getViewModel()
            val commentId = event.content
            if (commentId != null) {
                viewModel.launch { viewModel.removeComment(commentId) }
            }
        } else if (event is Updated) {
            val viewModel = fragment.getViewModel()
            val content = event.content
            if (content != null) {
                viewModel.launch { viewModel.replaceComment(content) }
            }
        } else if (event is Reported) {
            logger.log("Comment Reported for: %s", event.content)
            val viewModel = fragment.getViewModel()
            val commentId = event.content
            if (commentId != null) {
                viewModel.launch { viewModel.markCommentReported(commentId) }
            }
        } else {
            logger.log("WebSocket comment event is unknown")
        }
    }

    /**
     * Shows or hides the input box; the keyboard opens only when the fragment arguments ask for
     * input focus.
     */
    private fun onInputVisibilityChanged(visible: Boolean) {
        binding.inputBox.visibility = if (visible) View.VISIBLE else View.GONE
        if (visible && fragment.getArgs().getFocusInput()) {
            val messageInput = fragment.getBinding().inputBox.binding.messageInputView
            messageInput.showKeyboard(fragment.keyboardController.value, InputCallbacks(24))
        }
    }

    private fun onUploadsChanged(uploads: List<FileUpload>) {
        val uploadsAdapter = fragment.attachmentUploadsAdapter
        // A return of -1 means no position to scroll to, so the whole adapter is refreshed
        // instead.
        val position = uploadsAdapter.value.submitUploads(uploads)
        if (position != -1) {
            val recyclerView = fragment.getBinding().inputBox.binding.attachmentUploadsRecyclerView
            recyclerView.postWhenReady(ScrollToPositionAction(fragment, position, 5))
        } else {
            uploadsAdapter.value.notifyDataSetChanged()
        }
        // The uploads row is hidden when the list is empty.
        fragment.getBinding().inputBox.binding.attachmentUploadsRecyclerView.visibility =
            if (uploads.isNotEmpty()) View.VISIBLE else View.GONE
        // Sending stays blocked while any attachment is not fully uploaded.
        binding.inputBox.setUploadingAttachments(uploads.any { it.uploadState != UploadState.UPLOADED })
    }

    private fun onCommentsLoaded(pagedList: PagedList<Any>?) {
        val commentList: View = binding.commentList
        // Captured before submitting, since the new list may change the scroll range; true when
        // the list cannot scroll further down.
        val atBottom = !commentList.canScrollVertically(1)
        @Suppress("UNCHECKED_CAST")
        val adapter = fragment.commentsAdapter.value as PagedListAdapter<Any, *>
        adapter.submitList(pagedList, ListCommitCallbacks(fragment, atBottom, pagedList, binding, 1))
    }
}
