/*
 * Rewrites an item's stored like count with the new total and others list, taking the sender
 * fields from the arguments only when the current user made the change.
 */
package app.reactions2

import com.quaranix.messenger.android.io.model.receive.LikeCountResponse
import app.model.response.SocialReaction

suspend fun TimelineViewModel.refreshLikeCount(
    itemId: String,
    actorId: String,
    newLikedBySender: Boolean,
    newSenderReaction: String?,
    likeCount: Int,
    blgOthers: List<SocialReaction>?
) {
    val result = timelineRepository.getLikeCount(itemId)
    // Example: when actorId differs from userId and no count is stored, likedBySender becomes
    // false.
    val updatedLikedBySender = if (sharedPrefsStorage.userId == actorId) newLikedBySender else result?.likedBySender == true
    val updatedSenderReaction = if (sharedPrefsStorage.userId == actorId) newSenderReaction else result?.senderReaction
    timelineRepository.updateLikeCount(
        itemId,
        LikeCountResponse(likeCount, updatedLikedBySender, updatedSenderReaction, blgOthers)
    )
}
