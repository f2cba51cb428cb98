/*
 * Emits an empty PageContentState, waits for the page's first stored value, emits another empty
 * state, then turns each post-info state into a page state for latestPageId.
 */
package app.feed

import app.comments.CommentsInteractor
import app.state.PageContentState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow

internal fun pageStateFlow(
    commentsInteractor: CommentsInteractor,
    latestPageId: String,
    pageAccessToken: String
): Flow<Any?> = flow {
    emit(PageContentState(null, null))
    // first() suspends until the observation emits once.
    val pageInfo = commentsInteractor.observePage(latestPageId).first()
    emit(PageContentState(null, null))
    flow { emitAll(postInfoStateFlow(commentsInteractor, pageAccessToken)) }
        .collect { state ->
            emit(commentsInteractor.toPageState(state, latestPageId))
        }
}
