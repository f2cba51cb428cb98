/*
 * Fetches a page by id and applies the result only if that page is still the view model's selected
 * one.
 */
package app.feed2

import kotlinx.coroutines.CoroutineScope

class PageLoader(
    private val viewModel: NewsFeedViewModel2,
    private val pageId: String
) {
    suspend fun load(scope: CoroutineScope) {
        try {
            val pageResponse = viewModel.pageRepository.apiInterface.getPage(pageId, "*").body()
            // A response for a page that is no longer selected is dropped. On a match, the id is
            // posted (null if there is no body), loading ends, and the selection is cleared so a
            // repeat response is ignored.
            if (viewModel.selectedPageId == pageId) {
                viewModel.selectedPageIdLiveData.postValue(pageResponse?.id)
                viewModel.isLoading.postValue(false)
                viewModel.selectedPageId = null
            }
        } catch (e: Exception) {
            viewModel.viewModelErrorHandler.handle(e)
        }
    }
}
