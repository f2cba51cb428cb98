/*
 * Ties the news screen's content to its view lifecycle, handing each non-null value to a
 * NewsCollector built from the fragment and the response.
 */
package app.feed2

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.quaranix.messenger.android.feature.home.news.NewsCollector
import com.quaranix.messenger.android.feature.home.news.NewsFragment
import com.quaranix.messenger.android.io.model.receive.AppResponse
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.filterNotNull

/**
 * Collects the view model's non-null content while the view lifecycle is at least STARTED.
 */
class NewsLifecycleLauncher(
    private val newsBoard: NewsFragment,
    private val appResponse: AppResponse
) {
    suspend fun run() {
        // Collection starts each time the view reaches STARTED and is cancelled when it falls
        // below; run stays suspended meanwhile.
        newsBoard.viewLifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
            // collectLatest cancels the collector's work on one value as soon as a newer value
            // arrives.
            newsBoard.viewModel.contentFlow
                .filterNotNull()
                .collectLatest(NewsCollector(newsBoard, appResponse))
        }
    }
}
