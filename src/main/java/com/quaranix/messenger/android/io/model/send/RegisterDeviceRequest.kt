/*
 * Serialized only through RegisterDeviceRequestSerializer, which reads and writes deviceName and
 * token as required elements 0 and 1.
 */
package com.quaranix.messenger.android.io.model.send

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

/**
 * Request body that registers a device for push messages: its name ("brand model") and its push
 * token.
 */
@kotlinx.serialization.Serializable(with = RegisterDeviceRequestSerializer::class)
data class RegisterDeviceRequest(
    val deviceName: String,
    val token: String,
) {
    companion object {
    }
}
