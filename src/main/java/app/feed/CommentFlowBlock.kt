/*
 * Runs loadComment for a post inside retry, so the response reaches the given collector, and
 * passes any escaping exception that is not a cancellation to errorHandler.
 */
package app.feed

import app.network.BaseRequest.retry
import com.quaranix.messenger.android.io.model.receive.CommentResponse
import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.FlowCollector
import app.comments.CommentsInteractor

/** Errors other than cancellation are reported instead of being rethrown. */
suspend fun CommentsInteractor.loadCommentFlow(
    postId: String,
    collector: FlowCollector<retrofit2.Response<CommentResponse>>
) {
    try {
        retry { loadComment(postId, collector) }
    } catch (ex: java.lang.Exception) {
        // A cancellation is neither reported nor rethrown here; the function simply returns.
        if (ex as? CancellationException == null) {
            errorHandler.handle(ex)

        }

    }
}
