/*
 * Reads and writes NotificationMessageArgumentsResponse as four optional, nullable strings, s1 to
 * s4. deserialize starts all four at null, fills in whichever the decoder yields, and builds the
 * response with no missing-field check. serialize writes an argument only when it is non-null or
 * when the format asks for defaults.
 */
package app.serialization

import com.quaranix.messenger.android.io.model.receive.NotificationMessageArgumentsResponse
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

/**
 * Serializer for NotificationMessageArgumentsResponse; each argument may be absent.
 */
object NotificationMessageArgumentsResponseSerializer : GeneratedSerializer<NotificationMessageArgumentsResponse> {
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.quaranix.messenger.android.io.model.receive.NotificationMessageArgumentsResponse", this, 4).apply {
        // true makes s1 to s4 optional, so any subset of the keys, including none, decodes.
        addElement("s1", true)
        addElement("s2", true)
        addElement("s3", true)
        addElement("s4", true)
    }

    /**
     * The nullable serializers let an explicit null in the input decode as null, the same result
     * as an absent key.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(String.serializer().nullable, String.serializer().nullable, String.serializer().nullable, String.serializer().nullable)

    override fun deserialize(decoder: Decoder): NotificationMessageArgumentsResponse {
        var s1: String? = null
        var s2: String? = null
        var s3: String? = null
        var s4: String? = null
        // Bits 1, 2, 4 and 8 track s1 to s4; since every element is optional, the mask is not
        // checked.
        var seen = 0
        val input = decoder.beginStructure(descriptor)
        loop@ while (true) {
            when (val index = input.decodeElementIndex(descriptor)) {
                0 -> {
                    s1 = input.decodeSerializableElement(descriptor, 0, String.serializer().nullable)
                    seen = seen or 1
                }
                1 -> {
                    s2 = input.decodeSerializableElement(descriptor, 1, String.serializer().nullable)
                    seen = seen or 2
                }
                2 -> {
                    s3 = input.decodeSerializableElement(descriptor, 2, String.serializer().nullable)
                    seen = seen or 4
                }
                3 -> {
                    s4 = input.decodeSerializableElement(descriptor, 3, String.serializer().nullable)
                    seen = seen or 8
                }
                // Any index above 3 has no element and throws UnknownFieldException.
                CompositeDecoder.DECODE_DONE -> break@loop
                else -> throw UnknownFieldException(index)
            }
        }
        input.endStructure(descriptor)
        // Example: input holding only s2 = "x" gives the arguments (null, "x", null, null).
        return NotificationMessageArgumentsResponse(s1, s2, s3, s4)
    }

    override fun serialize(encoder: Encoder, value: NotificationMessageArgumentsResponse) {
        val output = encoder.beginStructure(descriptor)
        // Unless the format forces defaults out, a null argument is dropped; it decodes back to
        // null because each variable starts at null.
        if (output.shouldEncodeElementDefault(descriptor, 0) || value.s1 != null) output.encodeSerializableElement(descriptor, 0, String.serializer().nullable, value.s1)
        if (output.shouldEncodeElementDefault(descriptor, 1) || value.s2 != null) output.encodeSerializableElement(descriptor, 1, String.serializer().nullable, value.s2)
        if (output.shouldEncodeElementDefault(descriptor, 2) || value.s3 != null) output.encodeSerializableElement(descriptor, 2, String.serializer().nullable, value.s3)
        if (output.shouldEncodeElementDefault(descriptor, 3) || value.s4 != null) output.encodeSerializableElement(descriptor, 3, String.serializer().nullable, value.s4)
        output.endStructure(descriptor)
    }
}
