package com.quaranix.messenger.android.io.model.receive

import kotlinx.serialization.Serializable

/**
 * A video preview of a timeline item (a linked video): its fields in the order that the post editor's
 * SendTimelineItemJob hands them over from the request's preview.
 */
@Serializable
data class VideoPreviewResponse(
    val url: String? = null,
    val title: String? = null,
    val duration: Long? = null,
    val thumbnailUrl: String? = null,
    val width: Int? = null,
    val height: Int? = null,
    val videoUrl: String? = null,
    val mimeType: String? = null,
    val provider: String? = null,
    val description: String? = null,
)
