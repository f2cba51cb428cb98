package com.quaranix.messenger.android.io.model.receive

import app.model.response.AttachmentResponse
import app.model.response.PermissionsResponse
import app.model.response.SubscriptionInfoResponse
import kotlinx.serialization.Serializable

/** One item of a timeline (post, story, praise, share, ...) as the server hands it out. */
@Serializable
data class TimelineItemResponse(
    val id: String,
    val sender: SenderItemResponse? = null,
    val recipients: List<SenderItemResponse>? = null,
    val message: String? = null,
    val type: TimelineItemType = TimelineItemType.OTHER,
    val created: Long? = null,
    val modified: Long? = null,
    val expiry: Long? = null,
    val sticky: Boolean? = null,
    val unread: Boolean? = null,
    val edited: Boolean? = null,
    val language: String? = null,
    val muted: Boolean? = null,
    val attachments: List<AttachmentResponse>? = null,
    val permissions: PermissionsResponse? = null,
    val subscription: SubscriptionInfoResponse? = null,
    val likeCount: LikeCountResponse? = null,
    val likeBy: List<SenderItemResponse>? = null,
)
