/*
 * Counts the stored comments for the target and its type, then posts to selectedItemLiveData
 * whether there are any. At 20 or more stored comments, it also asks the interactor to fetch
 * comments.
 */
package app.feed2

import kotlinx.coroutines.CoroutineScope

class CommentCountChecker(
    private val item: CommentItem,
    private val spilledItem: CachedItem,
    private val viewModel: NewsFeedViewModel,
    private val targetId: String
) {
    suspend fun check(scope: CoroutineScope) {
        val comment = item.comment
        // Check if there are comments
        val count = viewModel.commentDaoWrapper.countForTargetType(
            targetId,
            spilledItem.targetType
        )

        if (count > 0) {
            viewModel.selectedItemLiveData.postValue(true)
        } else {
            viewModel.selectedItemLiveData.postValue(false)
        }

        // Fetches only from 20 upward and passes the stored count as the amount. A null senderId
        // is sent as an empty string. For example, a count of 19 posts true but fetches nothing,
        // while 25 fetches 25.
        if (count >= 20) {
            viewModel.commentsInteractor.fetchComments(
                spilledItem.targetType,
                spilledItem.senderId ?: "",
                listOf(spilledItem.realTargetId),
                count
            )
        }
    }
}
