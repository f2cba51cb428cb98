/*
 * A suspend function object run as the first load of a replies screen. It reads the view model's
 * DAO wrapper, posts to its state LiveData and calls its interactor, using the view model's
 * comment id throughout.
 */
package app.comments

import app.feed2.CachedItem
import com.quaranix.messenger.android.io.model.receive.TargetTypeEnum
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The first load of a comment's replies screen: the stored comment becomes the screen's state, then
 * the first page of its replies is fetched into the comment table.
 */
class InitialLoadJob(private val viewModel: SubCommentsViewModel) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val comment = withContext(Dispatchers.IO) { viewModel.commentDaoWrapper.getComment(viewModel.commentId) }
        // A comment that is not stored yet leaves the state unset; the reply fetch still runs.
        if (comment != null) viewModel.commentsState.postValue(CachedItem(comment.id, TargetTypeEnum.COMMENT, comment.senderId, comment.subscriptionToken, comment.permissions))
        // Fetch failures go to the error handler instead of ending the coroutine, so the state
        // already posted stays shown.
        try {
            viewModel.commentsInteractor.loadSenders(TargetTypeEnum.COMMENT, viewModel.sharedPrefsStorage.userId, listOf(viewModel.commentId))
        } catch (e: Exception) {
            viewModel.errorHandler.handle(e)
        }
    }
}
