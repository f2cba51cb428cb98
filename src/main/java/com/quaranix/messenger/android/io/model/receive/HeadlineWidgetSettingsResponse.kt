package com.quaranix.messenger.android.io.model.receive

import kotlinx.serialization.Serializable

/**
 * Settings of a Headline widget; only the flag that all widget settings share is known.
 */
@Serializable
data class HeadlineWidgetSettingsResponse(
    override val _hideMobile: Boolean? = null
) : WidgetSettingsResponse()
