/*
 * Converts SubscriptionInfoResponse as a structure with one element, token, whose value may be
 * null but whose key must be present. Decoding reads the token through the nullable path and
 * raises a missing-field error when the key never arrives, so an explicit null is accepted while
 * an absent token is not. Encoding always writes the token, including a null.
 */
package app.model.response

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(InternalSerializationApi::class)
object SubscriptionInfoResponseSerializer : GeneratedSerializer<SubscriptionInfoResponse> {
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor(
            "com.haiilo.mobile.shared.data.model.response.SubscriptionInfoResponse",
            this,
            1
        )
            .apply {
                // false marks the element as mandatory even though its type is nullable;
                // childSerializers reports the nullable string serializer to match.
                addElement("token", false)
            }

    override fun childSerializers(): Array<KSerializer<*>> {
        return arrayOf(
            StringSerializer.nullable,
        )
    }

    override fun deserialize(decoder: Decoder): SubscriptionInfoResponse {
        var token: String? = null
        // With a single element, seen is only ever 0 or 1, and a repeated token key just sets it
        // to 1 again.
        var seen = 0

        val dec0 = decoder.beginStructure(descriptor)
        if (dec0.decodeSequentially()) { // sequential decoding protocol
            token = dec0.decodeNullableSerializableElement(descriptor, 0, StringSerializer, token)
            seen = 1
        } else {
            loop@ while (true) {
                when (val index = dec0.decodeElementIndex(descriptor)) {
                    0 -> {
                        token = dec0.decodeNullableSerializableElement(descriptor, 0, StringSerializer, token)
                        seen = 1
                    }
                    CompositeDecoder.DECODE_DONE -> break@loop
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        dec0.endStructure(descriptor)
        // the token element is required
        if (1 != (seen and 1)) {
            throwMissingFieldException(seen, 1, descriptor)
        }
        return SubscriptionInfoResponse(token)
    }

    override fun serialize(encoder: Encoder, value: SubscriptionInfoResponse) {
        val output = encoder.beginStructure(descriptor)

        output.encodeNullableSerializableElement(descriptor, 0, StringSerializer, value.token)
        output.endStructure(descriptor)
    }
}
