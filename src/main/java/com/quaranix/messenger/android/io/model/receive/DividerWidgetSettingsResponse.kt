package com.quaranix.messenger.android.io.model.receive

import kotlinx.serialization.Serializable

/**
 * Settings of a Divider widget; only the flag that all widget settings share is known.
 */
@Serializable
data class DividerWidgetSettingsResponse(
    override val _hideMobile: Boolean? = null
) : WidgetSettingsResponse()
