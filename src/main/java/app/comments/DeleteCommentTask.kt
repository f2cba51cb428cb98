package app.comments

import app.logging.Logger2

suspend fun deleteCommentTask(
    viewModel: SubCommentsViewModel,
    commentId: String,
) {
    // Failures go to the error handler instead of the caller; an unsuccessful result is neither
    // logged nor reported.
    try {
        if (viewModel.commentsInteractor.deleteComment(commentId).result.success) {
            Logger2.instance.log("Comment deleted successfully")
        }
    } catch (e: Exception) {
        viewModel.errorHandler.handle(e)
    }
}
