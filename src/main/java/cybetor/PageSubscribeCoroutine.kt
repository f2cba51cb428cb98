package cybetor

import app.data.PageEntity

class PageSubscribeCoroutine(private val viewModel: PageSubscriptionViewModel) {

    suspend fun run() {
        try {
            with(viewModel) {
                // The page's fetch stores the state it read: after the call, it would undo the call's store.
                pageLoad.join()
                val pageRepository = pageRepository
                // Uses the latest cached page; with no data, PageEntity.EMPTY is used.
                val pageItem = pageState.value ?: PageEntity.EMPTY
                if (!pageItem.autoSubscribe) {
                    // Toggles based on the current state, so a rapid double tap may send two
                    // opposite requests.
                    if (pageItem.subscribed) {
                        pageRepository.unsubscribe(pageItem)
                    } else {
                        pageRepository.subscribe(pageItem)
                    }
                }

                // News is refreshed even for mandatory pages, where no subscription change was
                // made.
                newsRepository.fetchLatestBlogArticles()
            }
        } catch (ex: Exception) {
            viewModel.errorHandler.handle(ex)
        }
    }
}
