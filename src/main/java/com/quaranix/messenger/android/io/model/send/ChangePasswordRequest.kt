/*
 * Carries the old and new password as two required strings. Decoding goes through the secondary
 * constructor, which checks the seen bit mask before any cast, so a missing element fails with a
 * missing-field error. Encoding goes through write$Self, which writes both elements in index
 * order.
 */
package com.quaranix.messenger.android.io.model.send

import app.io.serializers.ChangePasswordRequestSerializer
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.internal.throwMissingFieldException

/**
 * Request body that changes the signed-in user's password.
 */
@kotlinx.serialization.Serializable(with = ChangePasswordRequestSerializer::class)
data class ChangePasswordRequest(
    val oldPassword: String,
    val newPassword: String
) {
    /** Decoding constructor: seen1 has one bit for each element that was present. */
    constructor(seen1: Int, oldPassword: String?, newPassword: String?, serializationConstructorMarker: Nothing?) : this((oldPassword.also { if (3 != (3 and seen1)) throwMissingFieldException(seen1, 3, ChangePasswordRequestSerializer.INSTANCE.descriptor) }) as String, newPassword as String)

    companion object {

        // Static on the JVM, so a serializer can call it without the companion instance.
        @JvmStatic
        fun `write$Self`(self: ChangePasswordRequest, output: CompositeEncoder, serialDesc: SerialDescriptor) {
            // Index 0 is oldPassword and index 1 is newPassword. Both are always written, since
            // neither has a default.
            output.encodeStringElement(serialDesc, 0, self.oldPassword)
            output.encodeStringElement(serialDesc, 1, self.newPassword)
        }
    }
}
