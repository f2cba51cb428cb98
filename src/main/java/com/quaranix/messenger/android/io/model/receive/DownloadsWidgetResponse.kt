package com.quaranix.messenger.android.io.model.receive

import kotlinx.serialization.Serializable

/**
 * A Downloads widget of a page or dashboard layout (the fields all widgets share).
 */
@Serializable
data class DownloadsWidgetResponse(
    override val id: String,
    override val key: String,
    override val slot: String,
    override val priority: Int,
    override val settings: DownloadsWidgetSettingsResponse
) : WidgetResponse()
