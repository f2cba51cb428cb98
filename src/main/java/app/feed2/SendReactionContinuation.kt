/*
 * Applies a reaction to a comment item along one of two paths. With social reactions enabled, it
 * toggles through the social reactions repository, passing the item's current sender reaction, and
 * returns. Otherwise it likes or dislikes through the likes repository, and trackAnalytics chooses
 * which.
 */
package app.feed2

import com.quaranix.messenger.android.io.model.receive.TargetTypeEnum

class SendReactionContinuation (
    private val viewModel: NewsFeedViewModel,
    private val target: CommentItem,
    private val targetId: String,
    private val targetType: TargetTypeEnum,
    private val realTargetId: String,
    private val reaction: String,
    private val trackAnalytics: Boolean
) {
    suspend operator fun invoke() {
        val likeRepo = viewModel.likesRepository
        if (viewModel.featureManager.isSocialReactionsEnabled()) {
            viewModel.socialReactionsRepository.toggleReaction(
                target.entity.likeCountResponse?.senderReaction,
                targetId,
                targetType,
                realTargetId,
                reaction
            )
            return
        }
        try {
            // Only the like path records the analytics event, before the like call; exceptions
            // from either call go to the error handler.
            if (trackAnalytics) {
                viewModel.mixpanelManager.trackReaction(realTargetId, targetType.value, targetId)
                likeRepo.likeItem(targetType, realTargetId, reaction)
            } else {
                likeRepo.dislikeItem(targetType, realTargetId, reaction)
            }
        } catch (e: Exception) {
            viewModel.errorHandler.handle(e)
        }
    }
}
