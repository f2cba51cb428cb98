/*
 * Base for the per-kind widget classes; each subclass overrides all five fields and narrows
 * settings to its own settings type.
 */
package com.quaranix.messenger.android.io.model.receive

import kotlinx.serialization.Serializable

/**
 * A widget of a page or dashboard layout: its id, its kind (key), the slot it sits in, its
 * priority there and its kind's settings.
 */
@Serializable
abstract class WidgetResponse {
    abstract val id: String
    abstract val key: String
    abstract val slot: String
    abstract val priority: Int
    abstract val settings: WidgetSettingsResponse
}
