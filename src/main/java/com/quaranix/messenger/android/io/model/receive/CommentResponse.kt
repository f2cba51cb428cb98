package com.quaranix.messenger.android.io.model.receive

import app.data.CommentEntity
import app.model.response.AttachmentResponse
import app.model.response.PermissionsResponse
import kotlinx.serialization.Serializable

/** A comment (or a sub-comment, with its parentId) on a target, as the server hands it out. */
@Serializable
data class CommentResponse(
    val id: String,
    val targetId: String? = null,
    val targetType: TargetTypeEnum? = null,
    val author: SenderItemResponse? = null,
    val created: Long = 0L,
    val modified: Long = 0L,
    val message: String? = null,
    val edited: Boolean? = null,
    val removed: Boolean = false,
    val reported: Boolean? = null,
    val permissions: PermissionsResponse? = null,
    val subCommentCount: Int? = null,
    val likeCount: LikeCountResponse? = null,
    val subscriptionToken: String? = null,
    val parentId: String? = null,
    val subscribedForNotifications: Boolean = false,
    val attachments: List<AttachmentResponse>? = null,
) {
    /** The row of table comment; translation state starts untranslated. */
    fun toComment(): CommentEntity = CommentEntity(
        id, targetId, targetType, author?.id, created, modified, message, edited, removed, reported,
        permissions, subCommentCount, likeCount, subscriptionToken, parentId,
        subscribedForNotifications, null, false, false
    )
}
