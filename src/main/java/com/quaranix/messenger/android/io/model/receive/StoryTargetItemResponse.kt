package com.quaranix.messenger.android.io.model.receive

import kotlinx.serialization.Serializable

/** The story a timeline item or bookmark belongs to, matched to the item by contentId. */
@Serializable
data class StoryTargetItemResponse(
    val contentId: String? = null,
)
