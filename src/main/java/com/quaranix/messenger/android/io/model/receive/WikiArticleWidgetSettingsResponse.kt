package com.quaranix.messenger.android.io.model.receive

import kotlinx.serialization.Serializable

/**
 * Settings of a WikiArticle widget; only the flag that all widget settings share is known.
 */
@Serializable
data class WikiArticleWidgetSettingsResponse(
    override val _hideMobile: Boolean? = null
) : WidgetSettingsResponse()
