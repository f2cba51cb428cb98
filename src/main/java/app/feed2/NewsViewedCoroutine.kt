/*
 * The article id is read when the coroutine runs; with no article loaded nothing is saved, and the
 * view is recorded as ending at that moment.
 */
package app.feed2

import com.quaranix.messenger.android.io.model.send.AnalyticsEventType
import kotlinx.coroutines.CoroutineScope

/** Records that the shown blog article was viewed, from [viewedAt] until now. */
class NewsViewedCoroutine(private val viewModel: NewsViewModel, private val viewedAt: Long) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val id = viewModel.mergedItems.value?.data?.id ?: return
        viewModel.analyticsEventRepository.saveEvent(id, viewedAt, System.currentTimeMillis(), AnalyticsEventType.BLOG_ARTICLE, null)
    }
}
