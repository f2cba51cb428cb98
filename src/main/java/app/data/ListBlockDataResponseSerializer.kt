/*
 * Converts ListBlockDataResponse to and from kotlinx.serialization formats, with a required style
 * and an optional, nullable list of nullable strings. deserialize collects both elements, then
 * checks only the style bit of seen after endStructure. A missing items element therefore leaves
 * null. serialize always writes style and writes items only when non-null or when the encoder asks
 * for defaults.
 */
package app.data

import com.quaranix.messenger.android.io.persistence.data.ListBlockDataResponse
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer
import kotlinx.serialization.internal.throwMissingFieldException

/**
 * Serializer of ListBlockDataResponse.
 */
object ListBlockDataResponseSerializer : GeneratedSerializer<ListBlockDataResponse> {
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.quaranix.messenger.android.io.persistence.data.ListBlockDataResponse", this, 2).apply {
        addElement("style", false)
        // Only items carries the optional flag; style is required.
        addElement("items", true)
    }

    /**
     * items uses a nullable list whose entries are themselves nullable, so both a null list and
     * null entries survive a round trip.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(kotlinx.serialization.internal.StringSerializer, ListSerializer(StringSerializer.nullable).nullable)

    override fun deserialize(decoder: Decoder): ListBlockDataResponse {
        var seen = 0
        var style: String? = null
        var items: List<String?>? = null
        val input = decoder.beginStructure(descriptor)
        loop@ while (true) {
            when (val index = input.decodeElementIndex(descriptor)) {
                0 -> {
                    style = input.decodeStringElement(descriptor, 0)
                    seen = seen or 1
                }
                1 -> {
                    items = input.decodeNullableSerializableElement(descriptor, 1, ListSerializer(StringSerializer.nullable), items)
                    seen = seen or 2
                }
                CompositeDecoder.DECODE_DONE -> break@loop
                else -> throw UnknownFieldException(index)
            }
        }
        input.endStructure(descriptor)
        // The mask is 1, the style bit alone. An input with only items gives seen 2, and 2 and 1
        // is 0, so the exception reports style. With only style, seen is 1 and items stays null.
        if (seen and 1 != 1) throwMissingFieldException(seen, 1, descriptor)
        return ListBlockDataResponse(style!!, items)
    }

    override fun serialize(encoder: Encoder, value: ListBlockDataResponse) {
        val output = encoder.beginStructure(descriptor)
        output.encodeStringElement(descriptor, 0, value.style)
        // A null items is skipped, which deserialize reads back as null.
        if (output.shouldEncodeElementDefault(descriptor, 1) || value.items != null) output.encodeNullableSerializableElement(descriptor, 1, ListSerializer(StringSerializer.nullable), value.items)
        output.endStructure(descriptor)
    }
}
