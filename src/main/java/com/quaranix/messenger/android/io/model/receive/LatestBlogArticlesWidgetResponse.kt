package com.quaranix.messenger.android.io.model.receive

import kotlinx.serialization.Serializable

/**
 * A LatestBlogArticles widget of a page or dashboard layout (the fields all widgets share).
 */
@Serializable
data class LatestBlogArticlesWidgetResponse(
    override val id: String,
    override val key: String,
    override val slot: String,
    override val priority: Int,
    override val settings: LatestBlogArticlesWidgetSettingsResponse
) : WidgetResponse()
