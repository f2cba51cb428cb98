/*
 * Toggles the current user's reaction on a timeline item: the social reactions repository handles
 * it when that feature is enabled, otherwise the likes repository dislikes an already liked item
 * or likes it after tracking the like.
 */
package app.reactions2

import app.persistence.schema.ItemReaction

suspend fun TimelineViewModel.toggleLike(item: ItemReaction, emojiCode: String) {
    if (featureManager.isSocialReactionsEnabled()) {
        socialReactionsRepository.toggleReaction(
            item.timelineItem.likeCount?.senderReaction,
            emojiCode,
            item.timelineItem.targetType,
            item.timelineItem.realTargetId,
            sharedPrefsStorage.userId
        )
    } else {
        try {
            val itemValue = item.timelineItem
            val likeCount = itemValue.likeCount
            // A null like count is treated as not liked.
            if (likeCount?.likedBySender == true) {
                likesRepository.dislikeItem(
                    itemValue.targetType,
                    itemValue.realTargetId,
                    sharedPrefsStorage.userId,
                    itemValue.id
                )
            } else {
                mixpanelManager.trackLike(itemValue.id, itemValue.targetType.value, emojiCode)
                likesRepository.likeItem(
                    itemValue.targetType,
                    itemValue.realTargetId,
                    sharedPrefsStorage.userId
                )
            }
        } catch (e: Exception) {
            // Only this branch catches errors; social reaction failures propagate.
            viewModelErrorHandler.handle(e)
        }
    }
}
