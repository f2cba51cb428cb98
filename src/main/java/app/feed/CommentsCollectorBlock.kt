package app.feed

import com.quaranix.messenger.android.io.model.receive.CommentResponse
import app.comments.CommentsInteractor
import kotlinx.coroutines.flow.FlowCollector

/** Loads a single comment, stores it when the request succeeded and emits the response. */
suspend fun CommentsInteractor.loadComment(postId: String, collector: FlowCollector<retrofit2.Response<CommentResponse>>) {
    val result = coyoApi.getSingleComment(postId, "*")
    // Only a successful response is stored; failed responses are still emitted below.
    if (result.isSuccessful) {
        val comment: CommentResponse? = result.body()
        if (comment != null) {
            // The comment is saved first, then merged into the current comments.
            saveComments(listOf(comment))
            updateComments(listOf(comment), null)
        }
    }
    collector.emit(result)
}
