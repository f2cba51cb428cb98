/*
 * Fetches comment data for one content item and stores that item's total count in the news DAO.
 * Any exception goes to the view model's error handler instead of propagating.
 */
package app.feed2

import com.quaranix.messenger.android.io.model.receive.TargetTypeEnum

class FetchContentCountJob(
    private val repository: NewsViewModel,
    private val targetType: TargetTypeEnum,
    private val targetId: String,
    private val contentId: String,
) {
    suspend fun run() {
        try {
            val commentCount = repository.commentsInteractor.fetchComments(
                targetType = targetType, targetId = targetId,
                contentIds = listOf(contentId)
            )

            // If the data map is null or has no key equal to contentId, the stored count stays
            // unchanged.
            commentCount.data?.forEach {
                if (it.key == contentId) {
                    repository.newsDao.updateCommentsCountFromServer(it.value.totalElements, contentId)
                }
            }

        } catch (e: Exception) {
            repository.viewModelErrorHandler.handle(e)
        }
    }
}
