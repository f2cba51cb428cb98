/*
 * Serves as a flow body for a custom news feed. It emits an empty placeholder, then reads one
 * snapshot of the cached feed for path. If that snapshot has items, it relays the live cached
 * feed. Otherwise it runs a fetch block on the owner's dispatcher and passes each fetched value to
 * a collector that writes to the same downstream.
 */
package app.feed

import app.content.EmptyState
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

class BlogFlowBuilder(
    private val owner: BlogRepository,
    private val path: String,
    private val errorHandler: Boolean,
    private val dispatcherContext: String,
    private val nextPath: String,
    private val force: String,
    private val include: Boolean,
    private val emitter: Boolean,
) : suspend (FlowCollector<Any?>) -> Unit {
    override suspend fun invoke(collector: FlowCollector<Any?>) {
        val newsDao = owner.newsDao
        collector.emit(EmptyState(null, null))
        // first() takes one snapshot only to choose the branch; a second, live query is opened
        // below so later cache changes keep streaming.
        val cached = newsDao.customNewsFeedFlow(path, errorHandler).first()
        // Cached items are streamed directly; otherwise the fetch flow is collected
        if (!cached?.items.isNullOrEmpty()) {
            collector.emitAll(BlogItemsFlow(newsDao.customNewsFeedFlow(path, errorHandler), 2))
            return
        }
        collector.emit(EmptyState(null, null))
        val labels = flow(BlogFetchBlock(owner, nextPath, force, dispatcherContext, include))
            .flowOn(owner.dispatcherContext)
        labels.collect(SourceFetchCollector(collector, owner, path, errorHandler, emitter))
    }
}
