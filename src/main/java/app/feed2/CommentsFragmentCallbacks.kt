/*
 * Routes values from the comments screen's observers into view updates, with the field code
 * choosing the source. Code 0 takes comment socket events, passes them to view-model coroutines
 * and keeps the header count in step by reading and rewriting the summary text. Code 1 shows or
 * hides the input box, code 2 shows attachment uploads and blocks sending while one is unfinished,
 * and any other code submits a paged comment list. The created-comment branch and the list
 * submission share the fragment's pendingUpload flag: the first sets it when the new comment
 * should be followed, and the second scrolls to position 0 and clears it.
 */
package app.feed2

import android.view.View
import androidx.paging.PagedList
import androidx.paging.PagedListAdapter
import app.data.FileUpload
import androidx.recyclerview.widget.LinearLayoutManager
import app.channel2.AttachmentAdapter
import com.quaranix.messenger.android.feature.home.news.CommentsFragment
import com.quaranix.messenger.android.io.model.UploadState
import com.quaranix.messenger.android.io.model.receive.WebSocketMessage
import com.quaranix.messenger.android.io.model.receive.WebSocketResponse.CommentWebSocketResponse.Created
import com.quaranix.messenger.android.io.model.receive.WebSocketResponse.CommentWebSocketResponse.Deleted
import com.quaranix.messenger.android.io.model.receive.WebSocketResponse.CommentWebSocketResponse.Reported
import com.quaranix.messenger.android.io.model.receive.WebSocketResponse.CommentWebSocketResponse.Updated
import databinding.FragmentCommentsBinding
import kotlinx.coroutines.launch
import timber.log.Timber
import ui.fadeIn
import util.ViewAnimUtils

class CommentsFragmentCallbacks(
    val binding: FragmentCommentsBinding,
    val fragment: CommentsFragment,
    val field: Int,
) : Function1<Any?, Unit> {

    /**
     * Takes the fragment first and delegates to the primary constructor with the same three
     * values.
     */
    constructor(fragment: CommentsFragment, binding: FragmentCommentsBinding, field: Int) : this(binding, fragment, field)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(value: Any?) {
        // Each cast is unchecked, so a value of the wrong type for the code throws
        // ClassCastException.
        when (field) {
            0 -> onCommentEvent(value as WebSocketMessage?)
            1 -> onInputVisibilityChanged(value as Boolean)
            2 -> onUploadsChanged(value as List<FileUpload>)
            else -> onCommentsLoaded(value as PagedList<Any>?)
        }
    }

    private fun onCommentEvent(event: WebSocketMessage?) {
        val components = binding.socialComponents
        val logger = Timber
        logger.d("WebSocket comment event received: $event")
        if (event is Created) {
            val viewModel = fragment.viewModel
            val content = event.content
            if (content != null) {
                // The comment is added in a view-model coroutine, separately from the count update
                // below, which runs even when content is null.
                viewModel.launch { viewModel.addComment(content) }
            }
            // The header counter is the source of the current comment count.
            val text = components.binding.commentsSummary.text
            if (!text.isNullOrEmpty()) {
                // The summary must hold a plain integer, since toInt throws otherwise; a summary
                // reading "4" becomes 5, which goes to both the header and commentCallbacks.
                val count = components.binding.commentsSummary.text.toString().toInt() + 1
                fragment.binding.socialComponents.setCommentCount(count)
                fragment.commentCallbacks(count)
            } else {
                // An empty or null summary counts as zero comments, so the first created comment
                // shows 1.
                fragment.binding.socialComponents.setCommentCount(1)
                fragment.commentCallbacks(1)
            }
            // A first visible position above 0 means item 0, the one onCommentsLoaded scrolls back
            // to, is off screen.
            if ((fragment.commentsLayoutManager.value as LinearLayoutManager).findFirstVisibleItemPosition() > 0) {
                val authorId = event.content?.author?.id
                // A null author id counts as another user's unless userId is also null.
                if (authorId != fragment.sharedPrefsStorage.userId) {
                    // Someone else commented while the list is scrolled away: offer a jump to the newest comment.
                    if (fragment.binding.scrollToBottomOverlay.visibility != View.VISIBLE) {
                        val overlay = fragment.binding.scrollToBottomOverlay
                        overlay.fadeIn(200L)
                        fragment.launch(ScrollOverlayHideCoroutine(fragment))
                    }
                } else {
                    // The user's own comment while scrolled away sets the flag so the next loaded
                    // list scrolls back to position 0.
                    fragment.pendingUpload = true
                }
            } else {
                fragment.pendingUpload = true
            }
            val commentsViewModel = fragment.viewModel
            // Runs for every created event, including one with null content.
            commentsViewModel.launch { commentsViewModel.handleCommentCreated() }
        } else if (event is Deleted) {
            val text = components.binding.commentsSummary.text
            if (!text.isNullOrEmpty()) {
                // The count never drops below zero: a summary of "0" stays 0, and an empty summary
                // leaves the count untouched.
                val count = (components.binding.commentsSummary.text.toString().toInt() - 1).coerceAtLeast(0)
                fragment.binding.socialComponents.setCommentCount(count)
                fragment.commentCallbacks(count)
            }
            val viewModel = fragment.viewModel
            val commentId = event.content
            if (commentId != null) {
                viewModel.launch { viewModel.removeComment(commentId) }
            }
        } else if (event is Updated) {
            val viewModel = fragment.viewModel
            val content = event.content
            if (content != null) {
                // Edits do not change the count.
                viewModel.launch { viewModel.replaceComment(content) }
            }
        } else if (event is Reported) {
            logger.d("Comment Reported for: %s", event.content)
            val viewModel = fragment.viewModel
            val commentId = event.content
            if (commentId != null) {
                viewModel.launch { viewModel.markCommentReported(commentId) }
            }
        } else {
            logger.d("WebSocket comment event is unknown")
        }
    }

    private fun onInputVisibilityChanged(visible: Boolean) {
        binding.inputBox.visibility = if (visible) View.VISIBLE else View.GONE
        // getBoolean defaults to false, so with no arguments or no focusInput key the keyboard
        // stays hidden.
        if (visible && fragment.arguments?.getBoolean("focusInput") == true) {
            val messageInput = fragment.binding.inputBox.binding.messageInput
            ViewAnimUtils.showKeyboard(messageInput)
        }
    }

    private fun onUploadsChanged(uploads: List<FileUpload>) {
        val uploadsAdapter = fragment.listAdapter
        // A result of -1 gives no scroll target, and the whole attachment list is redrawn instead.
        val position = (uploadsAdapter.value as AttachmentAdapter).submitAttachments(uploads)
        if (position != -1) {
            val recyclerView = fragment.binding.inputBox.binding.files
            // Posting defers the scroll until after the current layout pass.
            recyclerView.post {
                // The scroll waits for item animations to finish, so it runs only after the new
                // items are laid out; it is skipped when the list has emptied meanwhile.
                val scroll = {
                    if ((fragment.listAdapter.value as AttachmentAdapter).attachments.size > 0) {
                        recyclerView.smoothScrollToPosition(position)
                    }
                }
                // isRunning calls the listener once animations finish, or at once if none run;
                // with no animator the scroll runs directly.
                recyclerView.itemAnimator?.isRunning { scroll() } ?: scroll()
            }
        } else {
            (uploadsAdapter.value as AttachmentAdapter).notifyDataSetChanged()
        }
        // The attachment strip is hidden when the upload list is empty.
        fragment.binding.inputBox.binding.files.visibility =
            if (uploads.isNotEmpty()) View.VISIBLE else View.GONE
        // Sending stays blocked while any attachment is not fully uploaded.
        binding.inputBox.setUploadingAttachments(uploads.any { it.uploadState != UploadState.UPLOADED })
    }

    private fun onCommentsLoaded(pagedList: PagedList<Any>?) {
        val commentList: View = binding.commentsList
        // Measured before submission, because the new list changes whether the view can still
        // scroll down.
        val atBottom = !commentList.canScrollVertically(1)
        @Suppress("UNCHECKED_CAST")
        val adapter = fragment.commentsAdapter.value as PagedListAdapter<Any, *>
        adapter.submitList(pagedList) {
            // Once committed, the list follows the newest comment when it was at the bottom or
            // one of our own comments is pending.
            if (atBottom || fragment.pendingUpload) {
                binding.commentsList.scrollToPosition(0)
                // Cleared here so that one pending comment causes one scroll.
                fragment.pendingUpload = false
            }
        }
    }
}
