/*
 * Base for per-kind widget settings; _hideMobile is null when the payload omits it.
 */
package com.quaranix.messenger.android.io.model.receive

import kotlinx.serialization.Serializable

/**
 * Settings of a widget; each kind of widget adds its own, all share whether the widget is hidden
 * on mobile devices.
 */
@Serializable
abstract class WidgetSettingsResponse {
    abstract val _hideMobile: Boolean?
}
