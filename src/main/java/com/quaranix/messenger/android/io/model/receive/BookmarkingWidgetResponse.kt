package com.quaranix.messenger.android.io.model.receive

import kotlinx.serialization.Serializable

/**
 * A Bookmarking widget of a page or dashboard layout (the fields all widgets share).
 */
@Serializable
data class BookmarkingWidgetResponse(
    override val id: String,
    override val key: String,
    override val slot: String,
    override val priority: Int,
    override val settings: BookmarkingWidgetSettingsResponse
) : WidgetResponse()
