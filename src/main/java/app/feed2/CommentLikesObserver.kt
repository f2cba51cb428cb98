/*
 * Collects the interactor's flow for the response's comment id and ignores every value. The call
 * suspends until that flow completes or the caller is cancelled.
 */
package app.feed2

import com.quaranix.messenger.android.io.model.receive.CommentResponse
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest

class CommentLikesObserver(
    private val viewModel: NewsFeedViewModel,
    private val response: CommentResponse
) {
    suspend fun observe(scope: CoroutineScope) {
        viewModel.commentsInteractor.observeComment(response.id)
            .collectLatest { }
    }
}
