package com.quaranix.messenger.android.io.model.receive

import app.data.LikesEntityRow
import app.model.response.ImageUrls
import kotlinx.serialization.Serializable

/**
 * One like (or reaction) of a target as the server lists it: who gave it, when, and the reaction
 * chosen (null for a plain like).
 */
@Serializable
data class LikeItemResponse(
    val sender: SenderItemResponse,
    val created: Long = 0L,
    val modified: Long = 0L,
    val reactionType: String? = null,
) {
    /** The row stored for this like, tagged with the target it belongs to. */
    fun toLike(targetId: String, targetType: String): LikesEntityRow = LikesEntityRow(
        senderId = sender.id,
        senderSlug = sender.slug.orEmpty(),
        senderDisplayName = sender.displayName.orEmpty(),
        senderType = sender.typeName,
        imageUrls = sender.imageUrls ?: ImageUrls.DEFAULT,
        senderInitials = sender.displayNameInitials,
        senderColor = sender.color,
        created = created,
        modified = modified,
        targetId = targetId,
        targetType = targetType,
        isPublic = sender.public,
        externalWorkspaceMember = sender.externalWorkspaceMember == true,
        reactionType = reactionType,
    )
}
