/*
 * Fetches the first batch of pages for the view model's local type from offset zero. It then posts
 * false to the loading state, which postValue allows from a background thread.
 */
package app.page

import app.feed.PageRepository

class RefreshPagesJob(
    private val viewModel: PageListViewModel,
) {
    suspend operator fun invoke() {
        with(viewModel) {
            pageDao.countUpToLimit(localType)
            with(pageRepository) {
                fetchAndStorePages(offset = 0, type = localType, limit = PageRepository.PAGE_LIST_CONFIG.pageSize)
            }
            loadingState.postValue(false)
        }
    }
}
