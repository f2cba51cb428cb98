/*
 * Decodes downloads-widget settings with kotlinx.serialization and overrides the base _hideMobile;
 * each field defaults to null when it is missing.
 */
package com.quaranix.messenger.android.io.model.receive

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

@Serializable
@Keep
data class DownloadsWidgetSettingsResponse(
    override val _hideMobile: Boolean? = null,
    val _files: List<WidgetAppResponse>? = null,
    val _title: String? = null
) : WidgetSettingsResponse()
