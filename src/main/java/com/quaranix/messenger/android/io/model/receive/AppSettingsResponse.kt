/*
 * Translation setting of one app, null when none is given; it is Java-serializable so it can
 * travel inside a serialized AppResponse.
 */
package com.quaranix.messenger.android.io.model.receive

import app.serialization.AppSettingsResponseSerializer
import kotlinx.serialization.KSerializer

/**
 * Settings of an app: the languages its content is translated into.
 */
@kotlinx.serialization.Serializable(with = AppSettingsResponseSerializer::class)
data class AppSettingsResponse(
    val translatedContent: List<String>? = null
) : java.io.Serializable {
    companion object {
    }
}
