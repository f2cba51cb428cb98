package com.quaranix.messenger.android.io.model.receive

import app.model.response.ImageUrls
import kotlinx.serialization.Serializable

/** A page (publisher of featured posts, subscription target) as the server lists it. */
@Serializable
data class PageItemResponse(
    val id: String,
    val slug: String? = null,
    val displayName: String? = null,
    val description: String? = null,
    val typeName: String? = null,
    val imageUrls: ImageUrls? = null,
    val memberCount: Int? = null,
)
