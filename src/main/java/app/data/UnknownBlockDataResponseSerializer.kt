/*
 * Converts an UnKnownBlockDataResponse to and from a structure with one required string element,
 * data. UnknownStoryContentBlockResponseSerializer uses it for the data part of a block whose type
 * is not recognized, so that part is kept as plain text.
 */
package app.data

import com.quaranix.messenger.android.io.persistence.data.UnKnownBlockDataResponse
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
 * Serializer of UnKnownBlockDataResponse.
 */
object UnknownBlockDataResponseSerializer : GeneratedSerializer<UnKnownBlockDataResponse> {
    /**
     * Declares the single element data as not optional. Its key is data, the same name the
     * enclosing block uses for this whole object.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.quaranix.messenger.android.io.persistence.data.UnKnownBlockDataResponse", this, 1).apply {
        addElement("data", false)
    }

    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(kotlinx.serialization.internal.StringSerializer)

    /**
     * Bit 1 of seen records that the data string was read.
     */
    override fun deserialize(decoder: Decoder): UnKnownBlockDataResponse {
        var seen = 0
        var data: String? = null
        val input = decoder.beginStructure(descriptor)
        loop@ while (true) {
            when (val index = input.decodeElementIndex(descriptor)) {
                0 -> {
                    // decodeStringElement accepts only a string, so the input must be of the form
                    // {"data":"..."}.
                    data = input.decodeStringElement(descriptor, 0)
                    seen = seen or 1
                }
                CompositeDecoder.DECODE_DONE -> break@loop
                else -> throw UnknownFieldException(index)
            }
        }
        input.endStructure(descriptor)
        // Example: {} leaves seen at 0, and 0 and 1 is 0, so this throws and names data as
        // missing.
        if (seen and 1 != 1) throwMissingFieldException(seen, 1, descriptor)
        // The assertion holds because bit 1 is only set right after data is assigned.
        return UnKnownBlockDataResponse(data!!)
    }

    override fun serialize(encoder: Encoder, value: UnKnownBlockDataResponse) {
        val output = encoder.beginStructure(descriptor)
        // Writes the text back under the same key, so an unrecognized block round-trips unchanged.
        output.encodeStringElement(descriptor, 0, value.data)
        output.endStructure(descriptor)
    }
}
