package com.quaranix.messenger.android.io.model.receive

import kotlinx.serialization.Serializable

/**
 * A Headline widget of a page or dashboard layout (the fields all widgets share).
 */
@Serializable
data class HeadlineWidgetResponse(
    override val id: String,
    override val key: String,
    override val slot: String,
    override val priority: Int,
    override val settings: HeadlineWidgetSettingsResponse
) : WidgetResponse()
