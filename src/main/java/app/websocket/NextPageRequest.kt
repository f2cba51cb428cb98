/*
 * Builds the follow-up request of a paging pass. It reads the previous response's sort direction
 * and boundary update id, asks the sync scope for the next range beyond that boundary, and waits
 * for the answer.
 */
package app.websocket

import app.util2.ViewBindingDelegates
import kotlin.jvm.internal.Ref
import retrofit2.Response

/**
 * The page after the one in [response], in its direction: the entries above its highest update id
 * when it was paged forward, below its lowest when backward.
 */
internal class NextPageRequest(
    private val scope: BaseSyncScope,
    private val response: Ref.ObjectRef<Response<*>?>,
) : suspend () -> Response<*> {
    override suspend fun invoke(): Response<*> {
        // A previous response must already be stored; a null ref throws a NullPointerException.
        val previous = response.element!!
        val direction = ViewBindingDelegates.getOrderByDirection(previous)
        val boundary = scope.getBoundaryUpdatedId(previous)
        // For backward pages the boundary becomes the upper end, so older entries follow. Every
        // other direction, NO_DIRECTION included, uses it as the lower end.
        val next = if (direction == PagingDirection.BACKWARD) {
            scope.fetchUpdates(direction, null, boundary)
        } else {
            scope.fetchUpdates(direction, boundary, null)
        }
        // A null deferred from fetchUpdates turns into a NullPointerException here.
        return next!!.await()
    }
}
