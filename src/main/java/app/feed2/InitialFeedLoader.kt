/*
 * Reloads the feed from scratch. It clears the stored news for the loadPerApp/appId scope, calls
 * loadItems with 0, and then posts isLoading false.
 */
package app.feed2

import kotlinx.coroutines.CoroutineScope

class InitialFeedLoader(
    private val viewModel: NewsFeedViewModel2
) {
    suspend fun load(scope: CoroutineScope) {
        viewModel.newsRepository.clearNews(
            viewModel.loadPerApp, viewModel.appId
        )
        viewModel.loadItems(0)
        viewModel.isLoading.postValue(false)
    }
}
