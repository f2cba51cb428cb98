package com.quaranix.messenger.android.io.model.receive

import kotlinx.serialization.Serializable

/**
 * A bookmark of the user: its id and the id of the bookmarked item.
 */
@Serializable
data class BookmarkResponse(
    val id: String,
    val targetId: String
)
