/*
 * Wraps the opener's page fetch in an ApiResponse for the page-link action.
 */
package app.actions

import app.network.ApiResponse

/** Fetches a page by its id for the link opener (CheckAndOpenAction). */
class FetchPageUseCase(private val viewModel: ChannelGroupDetailsViewModel) {
    suspend fun execute(pageId: String) = ApiResponse(viewModel.fetchPage(pageId))
}
