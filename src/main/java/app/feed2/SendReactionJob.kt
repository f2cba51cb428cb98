/*
 * Sends a user's reaction for a content item along one of two paths chosen by the feature flag.
 * With social reactions on, the toggle gets the currently stored sender reaction. Otherwise the
 * likes repository likes when retry is true and dislikes when it is false.
 */
package app.feed2

import app.data.NewsItem
import com.quaranix.messenger.android.io.model.receive.TargetTypeEnum

class SendReactionJob(
    val repository: NewsViewModel,
    private val likeData: NewsItem,
    private val targetId: String,
    private val targetType: TargetTypeEnum,
    private val reactionType: String,
    private val contentId: String,
    private val retry: Boolean
) {
    suspend fun run() {
        val likesRepository = repository.likesRepository
        if (repository.featureManager.isSocialReactionsEnabled()) {
            // This path has no catch here, so its exceptions reach the caller.
            repository.socialReactionsRepository.toggleReaction(
                likeData.likeCountResponse?.senderReaction,
                targetId,
                targetType,
                reactionType,
                contentId
            )
        } else {
            try {
                if (retry) {
                    // Only the like path sends this tracking event, and it does so before the
                    // request.
                    repository.mixpanelManager.trackReaction(
                        reactionType,
                        targetType.value,
                        targetId
                    )
                    likesRepository.likeItem(targetType, reactionType, contentId)
                } else {
                    likesRepository.dislikeItem(targetType, reactionType, contentId)
                }
            } catch (e: Exception) {
                repository.viewModelErrorHandler.handle(e)
            }
        }
    }
}
