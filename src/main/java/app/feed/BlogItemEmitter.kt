/*
 * Launches a detail task through the owner without awaiting it, then emits the given response
 * once, so collectors receive it without waiting on that task's work.
 */
package app.feed

import com.quaranix.messenger.android.io.model.receive.BlogItemDetailResponse
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

class BlogItemEmitter(
    private val owner: BlogRepository,
    private val response: BlogItemDetailResponse,
    private val notify: Boolean,
) : suspend (FlowCollector<BlogItemDetailResponse>) -> Unit {
    override suspend fun invoke(collector: FlowCollector<BlogItemDetailResponse>) {
        owner.launch(block = BlogItemDetailTask(owner, response, notify))
        collector.emit(response)
    }
}
