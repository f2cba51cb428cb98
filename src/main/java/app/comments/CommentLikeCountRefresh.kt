/*
 * Stores a refreshed comment response locally, reads the stored comment back by id and passes its
 * token and destination to postComment. The stored copy takes its permissions from the view
 * model's cached item, or null when that state is empty; postComment runs only when the comment
 * has a target id.
 */
package app.comments

import com.quaranix.messenger.android.io.model.receive.CommentResponse
import app.feed2.CachedItem
import app.feed2.subscriptionDestination
import timber.log.Timber

suspend fun commentLikeCountRefresh(
    viewModel: SubCommentsViewModel,
    response: CommentResponse,
) {
    viewModel.commentDaoWrapper.run {
        insertComments(listOf(response.copy(permissions = (viewModel.commentsState.value as CachedItem?)?.permissions)))
        val comment = findComment(response.id)
        Timber.d("Latest comment like count vm: %s", comment.likeCountResponse)
        comment.targetId?.also { targetId ->
            viewModel.postComment(
                id = targetId,
                commentSubscriptionToken = comment.subscriptionToken,
                subscriptionDestination = comment.subscriptionDestination(viewModel.featureManager.isSocialReactionsEnabled())
            )
        }
    }
}
