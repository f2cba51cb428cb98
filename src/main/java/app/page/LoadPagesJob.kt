/*
 * Fetches the next batch of pages for the view model's local type, using the count of pages
 * already stored as the offset.
 */
package app.page

import app.feed.PageRepository

class LoadPagesJob(
    private val viewModel: PageListViewModel,
) {
    suspend operator fun invoke() {
        with(viewModel) {
            with(pageRepository) {
                fetchAndStorePages(offset = pageDao.countViewingCreatedAt(localType), type = localType, limit = PageRepository.PAGE_LIST_CONFIG.pageSize)
            }
        }
    }
}
