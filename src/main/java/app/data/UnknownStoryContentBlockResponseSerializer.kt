/*
 * Converts a story content block of an unrecognized type to and from its type string and data
 * object. StoryContentBlockResponseSerializer sends every type it does not list here, and the type
 * is stored exactly as read rather than lowercased. Encoding therefore writes the original value
 * back. Both elements are required, and the data part is delegated to
 * UnknownBlockDataResponseSerializer.
 */
package app.data

import com.quaranix.messenger.android.io.persistence.data.UnKnownBlockDataResponse
import com.quaranix.messenger.android.io.persistence.data.UnknownStoryContentBlockResponse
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
 * Serializer of UnknownStoryContentBlockResponse.
 */
object UnknownStoryContentBlockResponseSerializer : GeneratedSerializer<UnknownStoryContentBlockResponse> {
    /**
     * Two required elements, type at index 0 and data at index 1, which both deserialize and
     * serialize use.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.quaranix.messenger.android.io.persistence.data.UnknownStoryContentBlockResponse", this, 2).apply {
        addElement("type", false)
        addElement("data", false)
    }

    /**
     * The child serializers run in index order: a plain string for type, then
     * UnknownBlockDataResponseSerializer for data.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(kotlinx.serialization.internal.StringSerializer, UnknownBlockDataResponseSerializer)

    /**
     * Bit 1 marks type and bit 2 marks data, so a complete block ends with seen equal to 3.
     */
    override fun deserialize(decoder: Decoder): UnknownStoryContentBlockResponse {
        var seen = 0
        var type: String? = null
        var data: UnKnownBlockDataResponse? = null
        val input = decoder.beginStructure(descriptor)
        loop@ while (true) {
            when (val index = input.decodeElementIndex(descriptor)) {
                0 -> {
                    type = input.decodeStringElement(descriptor, 0)
                    seen = seen or 1
                }
                1 -> {
                    // Example of accepted input: {"type":"quote","data":{"data":"text"}}, where
                    // the inner object carries a single string.
                    data = input.decodeSerializableElement(descriptor, 1, UnknownBlockDataResponseSerializer, data)
                    seen = seen or 2
                }
                CompositeDecoder.DECODE_DONE -> break@loop
                else -> throw UnknownFieldException(index)
            }
        }
        input.endStructure(descriptor)
        // A block that lacks either key leaves seen at 1 or 2, so this throws and names the
        // missing element.
        if (seen and 3 != 3) throwMissingFieldException(seen, 3, descriptor)
        // The assertions hold because the mask check above proved both values were assigned.
        return UnknownStoryContentBlockResponse(type!!, data!!)
    }

    /**
     * Writes the type string exactly as it was decoded, so a block of an unrecognized kind is
     * written out again with its original type.
     */
    override fun serialize(encoder: Encoder, value: UnknownStoryContentBlockResponse) {
        val output = encoder.beginStructure(descriptor)
        output.encodeStringElement(descriptor, 0, value.type)
        output.encodeSerializableElement(descriptor, 1, UnknownBlockDataResponseSerializer, value.data)
        output.endStructure(descriptor)
    }
}
