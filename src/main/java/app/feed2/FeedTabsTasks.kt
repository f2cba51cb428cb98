/*
 * Each load task builds an ordered tab list and ends in publishTabs, which stamps the load time,
 * sets whether the tab bar shows and emits the list. Fixed tabs are added before the sender's
 * apps, so they always come first. LoadInitialFeedTask and LoadFeedTabsTask extend a list their
 * caller owns, while LoadPersonalFeedTask builds its own.
 */
package app.feed2

import com.quaranix.messenger.android.feature.home.news.FeedsViewModel
import com.quaranix.messenger.android.io.model.receive.AppResponse
import com.quaranix.messenger.android.io.model.send.AnalyticsEventType

// The loads behind a feed screen's tabs (FeedsViewModel picks one by its feed type), and the view
// tracking of a feed's app.

/** Publishes the loaded tabs; more than one shows the tab bar. */
private fun FeedsViewModel.publishTabs(tabs: List<AppResponse>) {
    lastLoadTime = System.currentTimeMillis()
    // One tab hides the bar and two or more show it, so a timeline plus one app gives true.
    hasMultipleTabs.emit(tabs.size >= 2)
    // A copy is emitted, so later changes to the caller's list don't reach what was published.
    feedItems.emit(tabs.toList())
}

/** The sender's active apps that have a feed tab, as the server lists them; none when it fails. */
private suspend fun FeedsViewModel.loadSenderApps(): List<AppResponse> = try {
    val response = appsRepository.apiInterface.getApps(senderId, "createPost")
    // A null body counts as no apps; only active apps whose key is a known feed type pass.
    response.body().orEmpty().filter { it.active && it.key in FeedsViewModel.feedTypeNames }
} catch (e: Exception) {
    // Cancellation is rethrown so the coroutine still stops; other failures are reported and yield
    // no apps, so the fixed tabs are still published.
    if (e is kotlinx.coroutines.CancellationException) throw e
    appsRepository.errorHandler.handle(e)
    emptyList()
}

/** The home feed: the personal timeline and the news, each when the user has it. */
class LoadInitialFeedTask(private val viewModel: FeedsViewModel, private val feedTabs: MutableList<AppResponse>) {
    fun run() {
        val features = viewModel.featureManager
        if (features.hasPersonalTimeline()) {
            feedTabs += AppResponse(key = "timeline", active = true)
        }
        if (features.hasPagesAndNewsAccess()) {
            feedTabs += AppResponse(key = "blog", active = true)
        }
        viewModel.publishTabs(feedTabs)
    }
}

/** A page's or community's feed: its timeline, its info tab, then its apps. */
class LoadPersonalFeedTask(private val viewModel: FeedsViewModel) {
    suspend fun run() {
        val infoKey = if (viewModel.feedType == FeedType.PAGE_TIMELINE) "page_info" else "community_info"
        // The list starts with two tabs, so a page or community feed always shows the tab bar.
        val tabs = mutableListOf(
            AppResponse(key = "timeline", active = true, id = viewModel.senderId),
            AppResponse(key = infoKey, active = true, id = viewModel.senderId),
        )
        tabs += viewModel.loadSenderApps()
        viewModel.publishTabs(tabs)
    }
}

/** Any other sender's feed: its timeline and its apps. */
class LoadFeedTabsTask(private val viewModel: FeedsViewModel, private val feedTabs: MutableList<AppResponse>) {
    suspend fun run() {
        feedTabs += AppResponse(key = "timeline", active = true, id = viewModel.senderId)
        feedTabs += viewModel.loadSenderApps()
        viewModel.publishTabs(feedTabs)
    }
}

/** Stores one view of a feed's app, from when it was shown until it was left, for the analytics. */
class FetchEntityTask(
    private val entityId: String,
    private val viewModel: FeedsViewModel,
    private val startTime: Long,
    private val endTime: Long,
) {
    fun run() {
        viewModel.analyticsEventRepository.saveEvent(entityId, startTime, endTime, AnalyticsEventType.APP, null)
    }
}
