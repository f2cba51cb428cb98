/*
 * Carries optional name and email values plus a required properties map for a user update,
 * serialized through UpdateUserRequestSerializer. On decode, bits 1, 2 and 4 of the presence mask
 * mark firstName, lastName and email, and any missing one becomes the empty string. Bit 8 marks
 * properties, which must be present. For example, a mask of 9 keeps firstName and properties and
 * sets lastName and email to "". On encode, "" counts as the default and is left out, while null
 * is still written.
 */
package com.quaranix.messenger.android.io.model.send

import androidx.annotation.Keep
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.internal.StringSerializer

@Keep
@kotlinx.serialization.Serializable(with = app.io.serializers.UpdateUserRequestSerializer::class)
data class UpdateUserRequest(
    val firstName: String? = "",
    val lastName: String? = "",
    val email: String? = "",
    val properties: Map<String, String?>
) {
    /** Decoding constructor: seen1 has one bit for each element that was present. */
    constructor(seen1: Int, firstName: String?, lastName: String?, email: String?, properties: Map<*, *>?, serializationConstructorMarker: Nothing?) : this(
        if (seen1 and 1 != 0) firstName else "",
        if (seen1 and 2 != 0) lastName else "",
        if (seen1 and 4 != 0) email else "",
        (properties.also { if (8 != (8 and seen1)) kotlinx.serialization.internal.throwMissingFieldException(seen1, 8, app.io.serializers.UpdateUserRequestSerializer.instance.descriptor) }) as Map<String, String?>
    )

    companion object {
        // Lazily built element serializers in descriptor order; index 3 is the map of string keys
        // to nullable string values used when writing properties.
        @JvmField
        val `$childSerializers`: Array<Lazy<kotlinx.serialization.KSerializer<*>>> = arrayOf(
            lazy { StringSerializer.nullable }, lazy { StringSerializer.nullable }, lazy { StringSerializer.nullable },
            lazy { MapSerializer(StringSerializer, StringSerializer.nullable) }
        )


        // For example, firstName "Ann", lastName "" and email null write firstName and a null
        // email but skip lastName, unless the encoder asks for defaults.
        @JvmStatic
        fun `write$Self`(self: UpdateUserRequest, output: CompositeEncoder, serialDesc: SerialDescriptor) {
            if (output.shouldEncodeElementDefault(serialDesc, 0) || self.firstName != "") output.encodeNullableSerializableElement(serialDesc, 0, StringSerializer, self.firstName)
            if (output.shouldEncodeElementDefault(serialDesc, 1) || self.lastName != "") output.encodeNullableSerializableElement(serialDesc, 1, StringSerializer, self.lastName)
            if (output.shouldEncodeElementDefault(serialDesc, 2) || self.email != "") output.encodeNullableSerializableElement(serialDesc, 2, StringSerializer, self.email)
            output.encodeSerializableElement(serialDesc, 3, `$childSerializers`[3].value as kotlinx.serialization.SerializationStrategy<Map<String, String?>>, self.properties)
        }
    }
}
