/*
 * Only id is required when a sender is decoded; every other field falls back to null, false or 0.
 */
package com.quaranix.messenger.android.io.model.receive

import app.data.BlogInfo
import app.model.response.ImageUrls
import kotlinx.serialization.Serializable

/**
 * The sender of an item (a user, page, community or workspace) as the server hands it out;
 * toSender() gives the row the sender table stores.
 */
@Serializable
data class SenderItemResponse(
    val id: String,
    val userId: String? = null,
    val created: Long = 0L,
    val modified: Long = 0L,
    val displayName: String? = null,
    val slug: String? = null,
    val typeName: String? = null,
    val public: Boolean = false,
    val imageUrls: ImageUrls? = null,
    val color: String? = null,
    val externalWorkspaceMember: Boolean? = null,
    val displayNameInitials: String? = null,
) {
    /**
     * Passes its arguments by position in BlogInfo's order, putting an empty string in place of a
     * missing slug and ImageUrls.DEFAULT in place of missing imageUrls; userId is not carried
     * over.
     */
    fun toSender(): BlogInfo = BlogInfo(
        id, slug.orEmpty(), created, modified, displayName, displayNameInitials, color, public,
        imageUrls ?: ImageUrls.DEFAULT, typeName, externalWorkspaceMember
    )
}
