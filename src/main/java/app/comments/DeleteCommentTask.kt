/*
 * Asks the interactor to delete a comment and logs on success; exceptions go to the view model's
 * error handler.
 */
package app.comments

import timber.log.Timber

suspend fun deleteCommentTask(
    viewModel: SubCommentsViewModel,
    commentId: String,
) {
    try {
        if (viewModel.commentsInteractor.deleteComment(commentId).isSuccessful) {
            Timber.d("Comment deleted successfully")
        }
    } catch (e: Exception) {
        viewModel.errorHandler.handle(e)
    }
}
