/*
 * Carries one required language string. The decoding constructor fails with a missing-field error
 * when bit 0 of seen1 is clear, and write$Self always encodes language as element 0.
 */
package com.quaranix.messenger.android.io.model.send

import app.io.serializers.UserLanguageRequestSerializer
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.internal.throwMissingFieldException

/**
 * Request body that sets the user's language.
 */
@kotlinx.serialization.Serializable(with = UserLanguageRequestSerializer::class)
data class UserLanguageRequest(
    val language: String
) {
    /** Decoding constructor: seen1 has one bit for each element that was present. */
    constructor(seen1: Int, language: String?, serializationConstructorMarker: Nothing?) : this((language.also { if (1 != (1 and seen1)) throwMissingFieldException(seen1, 1, UserLanguageRequestSerializer.instance.descriptor) }) as String)

    companion object {

        // Static on the JVM, so a serializer can call it without the companion. Nothing is
        // skipped, since language has no default.
        @JvmStatic
        fun `write$Self`(self: UserLanguageRequest, output: CompositeEncoder, serialDesc: SerialDescriptor) {
            output.encodeStringElement(serialDesc, 0, self.language)
        }
    }
}
