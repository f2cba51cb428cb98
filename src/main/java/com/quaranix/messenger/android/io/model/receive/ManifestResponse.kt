/*
 * Carries no state; its encoding and decoding go through ManifestResponseSerializer instead of a
 * generated serializer.
 */
package com.quaranix.messenger.android.io.model.receive

import app.serialization.ManifestResponseSerializer
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

/**
 * Manifest of an app that the database stores as JSON; no code of the app reads its fields, so it
 * holds none.
 */
@kotlinx.serialization.Serializable(with = ManifestResponseSerializer::class)
class ManifestResponse {
    companion object {
    }
}
