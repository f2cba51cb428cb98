/*
 * Sends a comment with its attachments, then trims the pending attachment list. Only entries whose
 * upload state is UPLOADED go into the request. On a successful response with a parsable body, the
 * draft callback runs on the UI context; on a non-success response, replyDraft runs there instead.
 * Whatever the outcome, the finally block posts a new list to sendingState.
 */
package app.feed2

import timber.log.Timber
import kotlinx.coroutines.withContext
import com.quaranix.messenger.android.io.model.UploadState

class SendCommentContinuation(
    private val viewModelRef: NewsFeedViewModel,
    private val message: String,
    private val draft: () -> Unit,
    private val replyDraft: () -> Unit
) {
    suspend operator fun invoke() {
        val viewModel = viewModelRef
        val attachmentEntities = viewModel.sendingState.value.orEmpty()
        val requestList = attachmentEntities.filter { it.uploadState == UploadState.UPLOADED }
        // Without a session target, nothing is sent and the attachment list is left untouched.
        val targetInfo = viewModel.sessionState.value ?: return
        // Set only on a successful response, so an exception also counts as not sent; it decides
        // which entries the finally block drops.
        var sent = false
        try {
            val response = viewModel.commentsInteractor.sendComment(
                targetInfo.targetType,
                viewModel.sharedPrefsStorage.userId,
                targetInfo.realTargetId,
                message,
                requestList
            )
            if (response.isSuccessful) {
                sent = true
                val comment = response.body()?.toComment()
                if (comment != null) {
                    Timber.d("Comment sent successfully:$comment")
                    viewModel.mixpanelManager.trackCommentSent(
                        comment.id,
                        comment.message.orEmpty(),
                        comment.targetType?.value.orEmpty(),
                        requestList.size.toString()
                    )
                    withContext(viewModel.uiContext) {
                        draft()
                    }
                }
            } else {
                withContext(viewModel.uiContext) {
                    replyDraft()
                }
            }
        } catch (e: Exception) {
            viewModel.errorHandler.handle(e)
        } finally {
            // A sent comment's entries leave the list; after a failure only the entries the request named stay
            val ld = viewModel.sendingState
            val current = ld.value ?: mutableListOf()
            // A new list is posted (this runs off the main thread) so observers see a changed value.
            ld.postValue(ArrayList(
                current.filter { c ->
                    requestList.any { it.id == c.id } != sent
                }
            ))
        }
    }
}
