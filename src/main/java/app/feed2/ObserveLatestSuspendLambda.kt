package app.feed2

import kotlinx.coroutines.flow.collectLatest

/**
 * Collects the comments flow for itemId, ignoring values, until it completes.
 */
suspend fun observeLatest(newsFeedViewModel: NewsFeedViewModel, itemId: String) {
    newsFeedViewModel.commentsInteractor.observeComments(itemId).collectLatest { }
}
