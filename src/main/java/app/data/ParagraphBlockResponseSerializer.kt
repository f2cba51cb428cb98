/*
 * Converts a ParagraphBlockResponse to and from a structure of two required elements, the type
 * string and the data object. StoryContentBlockResponseSerializer hands this object the blocks
 * whose type is paragraph. Decoding accepts the elements in any order, marks each one in a bit
 * mask, and builds the response only after both have been seen.
 */
package app.data

import com.quaranix.messenger.android.io.persistence.data.ParagraphBlockDataResponse
import com.quaranix.messenger.android.io.persistence.data.ParagraphBlockResponse
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

/**
 * Serializer of ParagraphBlockResponse.
 */
object ParagraphBlockResponseSerializer : GeneratedSerializer<ParagraphBlockResponse> {
    /**
     * The element names type and data are the keys read and written, and both are marked not
     * optional. The count 2 must match the two bits that deserialize checks.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.quaranix.messenger.android.io.persistence.data.ParagraphBlockResponse", this, 2).apply {
        addElement("type", false)
        addElement("data", false)
    }

    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(kotlinx.serialization.internal.StringSerializer, ItemDao)

    /**
     * Bit 1 marks type and bit 2 marks data, so a complete block ends with seen equal to 3.
     */
    override fun deserialize(decoder: Decoder): ParagraphBlockResponse {
        var seen = 0
        var type: String? = null
        var data: ParagraphBlockDataResponse? = null
        val input = decoder.beginStructure(descriptor)
        loop@ while (true) {
            when (val index = input.decodeElementIndex(descriptor)) {
                0 -> {
                    type = input.decodeStringElement(descriptor, 0)
                    seen = seen or 1
                }
                1 -> {
                    // ItemDao reads the data element. The previous value is passed in so that a
                    // repeated data key is decoded against what was already read.
                    data = input.decodeSerializableElement(descriptor, 1, ItemDao, data)
                    seen = seen or 2
                }
                CompositeDecoder.DECODE_DONE -> break@loop
                else -> throw UnknownFieldException(index)
            }
        }
        input.endStructure(descriptor)
        // Example: input with only a type leaves seen at 1, and 1 and 3 gives 1, so this throws
        // and names data as missing.
        if (seen and 3 != 3) throwMissingFieldException(seen, 3, descriptor)
        // Both assertions hold because the mask check above proved each variable was assigned.
        return ParagraphBlockResponse(type!!, data!!)
    }

    override fun serialize(encoder: Encoder, value: ParagraphBlockResponse) {
        val output = encoder.beginStructure(descriptor)
        output.encodeStringElement(descriptor, 0, value.type)
        // Writes data through ItemDao, the same serializer decoding uses, so a written block reads
        // back in the same shape.
        output.encodeSerializableElement(descriptor, 1, ItemDao, value.data)
        output.endStructure(descriptor)
    }
}
