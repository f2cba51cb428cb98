package com.quaranix.messenger.android.io.model.receive

import kotlinx.serialization.Serializable

/**
 * A Plugin widget of a page or dashboard layout (the fields all widgets share).
 */
@Serializable
data class PluginWidgetResponse(
    override val id: String,
    override val key: String,
    override val slot: String,
    override val priority: Int,
    override val settings: PluginWidgetSettingsResponse
) : WidgetResponse()
