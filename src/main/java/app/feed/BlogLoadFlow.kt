/*
 * Runs a navigation collector, which is given the downstream collector and feed type, through
 * BaseRequest.execute; any other exception goes to the owner's error handler instead of failing
 * the flow.
 */
package app.feed

import app.feed2.FeedType
import app.network.BaseRequest
import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.FlowCollector

class BlogLoadFlow(
    private val owner: AppRepository,
    private val path: String,
    private val feedType: FeedType,
) : suspend (FlowCollector<Any?>) -> Unit {
    override suspend fun invoke(collector: FlowCollector<Any?>) {
        try {
            BaseRequest.execute(
                block = AppsNavigationCollector(owner, path, collector, feedType)
            )
        } catch (e: Exception) {
            // Cancellation is expected and not reported
            if (e !is CancellationException) {
                owner.errorHandler.handle(e)
            }
        }
    }
}
