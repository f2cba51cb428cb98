package com.quaranix.messenger.android.io.model.receive

import kotlinx.serialization.Serializable

/**
 * Settings of a Bookmarking widget; only the flag that all widget settings share is known.
 */
@Serializable
data class BookmarkingWidgetSettingsResponse(
    override val _hideMobile: Boolean? = null
) : WidgetSettingsResponse()
