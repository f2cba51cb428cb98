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
    val data: TimelineItemData? = null,
) {
    /** The item's kind, as the link opener reads it. */
    val itemType: TimelineItemType
        get() = type
}

/** A timeline item's content: a blog item's article. */
@Serializable
data class TimelineItemData(val article: TimelineArticle? = null)

/** A blog item's article; its target is the blog that holds it. */
@Serializable
data class TimelineArticle(val target: TimelineArticleTarget? = null)

/** The blog of an article, by its author (the blog's sender). */
@Serializable
data class TimelineArticleTarget(val author: TimelineArticleAuthor? = null)

/** A blog's sender: its name, avatar and id. */
@Serializable
data class TimelineArticleAuthor(val id: String? = null, val name: String? = null, val avatar: String? = null)
