/*
 * Deletes a comment on the server and reports the deleted comment's target to the view model so it
 * can update.
 */
package app.feed2

import timber.log.Timber
import kotlinx.coroutines.CoroutineScope

class CommentDeleter(
    private val viewModel: NewsFeedViewModel,
    private val commentId: String
) {
    suspend fun delete(scope: CoroutineScope) {
        try {
            // The stored entity is read before the delete call, so its targetId and targetType are
            // in hand for onCommentDeleted.
            val entity = viewModel.commentDaoWrapper.findComment(commentId)
            val response = viewModel.commentsInteractor.deleteComment(commentId)
            // An unsuccessful response does nothing further. Exceptions from the lookup or the
            // delete go to errorHandler instead.
            if (response.isSuccessful) {
                Timber.d("Comment deleted successfully")
                viewModel.onCommentDeleted(entity.targetId, entity.targetType)
            }
        } catch (e: Exception) {
            viewModel.errorHandler.handle(e)
        }
    }
}
