/*
 * Refreshes the news cache entry for the merged item's id under this tab type, and does nothing
 * while no data is loaded.
 */
package app.feed2

class RefreshSelectedItemJob(
    private val viewModel: NewsViewModel,
    private val newsTabType: Int) {
    suspend fun run() {
        val item = viewModel.mergedItems
            .value?.data ?: return
        viewModel.newsDao.cacheRefresh(newsTabType, item.id)
    }
}
