/*
 * Carries the single role to assign to a user, serialized through UpdateUserRoleRequestSerializer.
 * The decoding constructor requires bit 0 of the presence mask, so a seen1 of 0 throws a
 * missing-field exception instead of building a request. Encoding writes the role at index 0 with
 * UserRole's own serializer.
 */
package com.quaranix.messenger.android.io.model.send

import androidx.annotation.Keep
import com.quaranix.messenger.android.io.model.UserRole
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeEncoder

@kotlinx.serialization.Serializable(with = app.io.serializers.UpdateUserRoleRequestSerializer::class)
@Keep
data class UpdateUserRoleRequest(val role: UserRole) {
    /** Decoding constructor: seen1 has one bit for each element that was present. */
    constructor(seen1: Int, role: UserRole?, serializationConstructorMarker: Nothing?) : this(
        (role.also { if (1 != (1 and seen1)) kotlinx.serialization.internal.throwMissingFieldException(seen1, 1, app.io.serializers.UpdateUserRoleRequestSerializer.instance.descriptor) }) as UserRole
    )

    companion object {
        // Lazy serializer for the role element, in descriptor order.
        @JvmField
        val `$childSerializers`: Array<Lazy<KSerializer<*>>> = arrayOf(lazy { UserRole.serializer() })


        @JvmStatic
        fun `write$Self`(self: UpdateUserRoleRequest, output: CompositeEncoder, serialDesc: SerialDescriptor) {
            output.encodeSerializableElement(serialDesc, 0, UserRole.serializer(), self.role)
        }
    }
}
