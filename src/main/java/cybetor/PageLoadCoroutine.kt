/*
 * Fetches one page through safePageFlow with the view model's repository, and hands any exception
 * to the view model's error handler.
 */
package cybetor

import app.feed.safePageFlow

class PageLoadCoroutine(
    private val viewModel: PageSubscriptionViewModel,
    private val pageId: String
) {

    suspend fun run() {
        try {
            with(viewModel) {
                safePageFlow(pageRepository, pageId) {}
            }
        } catch (ex: Exception) {
            viewModel.errorHandler.handle(ex)
        }
    }
}
