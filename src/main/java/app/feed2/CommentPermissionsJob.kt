/*
 * Merges an updated comment with the permissions already stored for it, then hands the merged copy
 * to the interactor and saves it through the DAO wrapper.
 */
package app.feed2

import com.quaranix.messenger.android.io.model.receive.CommentResponse

class CommentPermissionsJob(
    private val viewModel: NewsFeedViewModel,
    private val comment: CommentResponse,
    private val updated: CommentResponse
) {
    suspend fun run() {
        val entity = viewModel.commentDaoWrapper.findById(comment.id)

        // Only the permissions come from storage, found by the original comment's id; every other
        // field comes from the update.
        val finalResponse = updated.copy(
            permissions = entity.permissions,
        )

        val response = listOf(finalResponse)
        viewModel.commentsInteractor.updateComments(response)
        viewModel.commentDaoWrapper.saveComments(response)
    }
}
