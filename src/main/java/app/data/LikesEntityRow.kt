package app.data

import app.model.response.ImageUrls

/** One like (or reaction) of a sender on a target (table likesEntity). */
data class LikesEntityRow(
    val senderId: String,
    val senderSlug: String,
    val senderDisplayName: String,
    val senderType: String?,
    val imageUrls: ImageUrls,
    val senderInitials: String?,
    val senderColor: String?,
    val created: Long,
    val modified: Long,
    val targetId: String,
    val targetType: String,
    val isPublic: Boolean,
    val externalWorkspaceMember: Boolean,
    val reactionType: String?,
)
