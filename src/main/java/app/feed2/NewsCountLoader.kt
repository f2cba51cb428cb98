/*
 * Asks the repository how many news items are displayed for the loadPerApp/appId scope and passes
 * that count to loadItems.
 */
package app.feed2

import kotlinx.coroutines.CoroutineScope

class NewsCountLoader(
    private val viewModel: NewsFeedViewModel2
) {
    suspend fun load(scope: CoroutineScope) {
        val count = viewModel.newsRepository.getNewsDisplayCount(
            viewModel.loadPerApp, viewModel.appId
        )
        viewModel.loadItems(count)
    }
}
