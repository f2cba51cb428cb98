/*
 * Loads senders for one cached item's target through the comments interactor; a null sender ID
 * becomes empty.
 */
package app.feed2

class FetchSenderContinuation(
    private val viewModel: NewsFeedViewModel,
    private val targetInfo: CachedItem
) {
    suspend operator fun invoke() {
        viewModel.commentsInteractor.loadSenders(
            targetInfo.targetType,
            targetInfo.senderId.orEmpty(),
            listOf(targetInfo.realTargetId)
        )
    }
}
