/*
 * Runs one sync pass as a coroutine body. It picks how the first page is obtained, then hands that
 * lambda to scope.sendPages, which streams the pages into the channel. The channel is closed in
 * every case, so its reader's loop ends even when the pass fails.
 */
package app.websocket

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import retrofit2.Response

/**
 * A sync pass of [scope] (BaseSyncScope.startSync): its first page (the entries newer than the
 * stored marker, or the page a fresh list starts with) and the pages after it, each sent to
 * [channel] as it comes; the channel closes when the pass ends.
 */
internal class SyncPagesTask(
    private val scope: BaseSyncScope,
    private val response: Ref.ObjectRef<Response<*>?>,
    private val channel: Channel<Any>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(coroutineScope: CoroutineScope) {
        val first: suspend () -> Response<*>
        // A message loader starts its first request right away, and the lambda only waits for it.
        // Other scopes decide when the lambda runs: a complete list fetches its first page, an
        // incomplete one its last.
        if (scope is BaseMessageLoader) {
            scope.startFirstPage()
            val awaitFirst = AwaitDeferredLambda(scope)
            first = { awaitFirst() as Response<*> }
        } else {
            // A null deferred becomes a NullPointerException when sendPages runs the lambda. The
            // finally block still closes the channel.
            first = { (if (scope.isComplete()) scope.fetchFirstPage() else scope.fetchLastPage())!!.await() }
        }
        try {
            scope.sendPages(first, channel)
        } finally {
            channel.close()
        }
    }
}
