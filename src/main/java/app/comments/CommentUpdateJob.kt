/*
 * Stores an edited comment that arrived over the websocket; it runs as a coroutine block passed to
 * the view model's launch.
 */
package app.comments

import app.feed2.PermissionsOwner
import com.quaranix.messenger.android.io.model.receive.CommentResponse
import kotlinx.coroutines.CoroutineScope

class CommentUpdateJob(private val viewModel: SubCommentsViewModel, private val content: CommentResponse) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(coroutineScope: CoroutineScope) {
        val commentDao = viewModel.commentDaoWrapper
        val commentItem = viewModel.commentsState.value as PermissionsOwner?
        val it = content.copy(permissions = commentItem?.permissions)
        commentDao.updateComments(listOf(it))
    }
}
