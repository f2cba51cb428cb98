/*
 * Forwards each ApiResponse from a receive channel into an output channel, after converting it
 * with the loader's extractItems, and pauses 400 ms after every send. A failure other than
 * cancellation closes the output channel with that error, while cancellation propagates unchanged.
 * In every case the shared deferred is completed last, so anything awaiting it resumes once the
 * loop ends.
 */
package app.websocket

import app.model.response.ApiResponse
import java.util.concurrent.CancellationException
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.delay
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ReceiveChannel

internal class TopicSendLoop(
    private val headerProvider: BaseMessageLoader,
    private val channel: Channel<Any>,
    private val deferredRef: Ref.ObjectRef<Any?>
) {
    private fun completeDeferred() {
        val completableDeferred = deferredRef.element
            ?: throw UninitializedPropertyAccessException("lateinit property completableDeferred has not been initialized")
        (completableDeferred as CompletableDeferred<Unit>).complete(Unit)
    }

    suspend operator fun invoke(subscriptions: ReceiveChannel<ApiResponse>) {
        try {
            try {
                for (subscription in subscriptions) {
                    val headerList = headerProvider.extractItems(subscription)
                    channel.send(headerList)
                    delay(400L)
                }
            } catch (cause: CancellationException) {
                throw cause
            } catch (ex: Throwable) {
                channel.close(ex)
            }
        } finally {
            // This runs on normal end, failure and cancellation alike. It throws if the ref was
            // never filled.
            completeDeferred()
        }
    }
}
