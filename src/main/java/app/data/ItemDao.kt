/*
 * Reads and writes ParagraphBlockDataResponse as a single optional, nullable text element.
 * deserialize starts text at an empty string, replaces it when the input holds the element, and
 * passes it to the constructor. serialize leaves the element out when text is empty, unless the
 * encoder asks for defaults, so empty text round-trips as an absent element.
 */
package app.data

import com.quaranix.messenger.android.io.persistence.data.ParagraphBlockDataResponse
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

/**
 * Serializer of ParagraphBlockDataResponse (the name CardCompanion gives it); a missing text is empty.
 */
object ItemDao : GeneratedSerializer<ParagraphBlockDataResponse> {
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.quaranix.messenger.android.io.persistence.data.ParagraphBlockDataResponse", this, 1).apply {
        addElement("text", true)
    }

    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(kotlinx.serialization.internal.StringSerializer.nullable)

    override fun deserialize(decoder: Decoder): ParagraphBlockDataResponse {
        var seen = 0
        // The empty string, not null, is what a missing text element yields; an explicit null in
        // the input still decodes to null.
        var text: String? = ""
        val input = decoder.beginStructure(descriptor)
        loop@ while (true) {
            when (val index = input.decodeElementIndex(descriptor)) {
                0 -> {
                    text = input.decodeNullableSerializableElement(descriptor, 0, kotlinx.serialization.internal.StringSerializer, text)
                    seen = seen or 1
                }
                CompositeDecoder.DECODE_DONE -> break@loop
                else -> throw UnknownFieldException(index)
            }
        }
        input.endStructure(descriptor)
        return ParagraphBlockDataResponse(text)
    }

    override fun serialize(encoder: Encoder, value: ParagraphBlockDataResponse) {
        val output = encoder.beginStructure(descriptor)
        // The comparison is against the empty string used in deserialize. A null text therefore
        // differs from the default and is written as an explicit null, while empty text is
        // omitted.
        if (output.shouldEncodeElementDefault(descriptor, 0) || value.text != "") output.encodeNullableSerializableElement(descriptor, 0, kotlinx.serialization.internal.StringSerializer, value.text)
        output.endStructure(descriptor)
    }
}
