/*
 * Runs pageSubscriptionFlow in its own coroutine scope and sends any exception other than
 * cancellation to the repository's error handler, so failures never reach the collector.
 */
package app.feed

import java.util.concurrent.CancellationException
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.FlowCollector

suspend fun safePageFlow(repository: PageRepository, id: String, flowCollector: FlowCollector<Any?>) {
    try {
        coroutineScope {
            pageSubscriptionFlow(repository, id, flowCollector)
        }
    } catch (exception: Exception) {
        // Cancellation ends the function quietly, without going to the error handler.
        if (exception is CancellationException) {
            return
        }
        repository.errorHandler.handle(exception)
    }
}
