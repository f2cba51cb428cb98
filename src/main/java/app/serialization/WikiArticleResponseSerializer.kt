/*
 * Reads and writes WikiArticleResponse by hand as a structure with one element, the id. Decoding
 * loops over element indexes and records each element it reads as a bit in a mask. After the
 * structure ends, it checks that the id's bit is set before building the response. Encoding writes
 * the id and closes the structure.
 */
package app.serialization

import com.quaranix.messenger.android.io.model.receive.WikiArticleResponse
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

/**
 * Serializer for WikiArticleResponse; the id is required (the like count is not part of the reply).
 */
object WikiArticleResponseSerializer : GeneratedSerializer<WikiArticleResponse> {
    /**
     * The serial name and element index 0 must stay in step with childSerializers and with the
     * indexes used in deserialize and serialize.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.quaranix.messenger.android.io.model.receive.WikiArticleResponse", this, 1).apply {
        addElement("id", false)
    }

    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(String.serializer())

    override fun deserialize(decoder: Decoder): WikiArticleResponse {
        var id: String? = null
        // Bit 1 marks that the id was read.
        var seen = 0
        val input = decoder.beginStructure(descriptor)
        loop@ while (true) {
            when (val index = input.decodeElementIndex(descriptor)) {
                0 -> {
                    id = input.decodeSerializableElement(descriptor, 0, String.serializer())
                    seen = seen or 1
                }
                // The loop ends only on DECODE_DONE; any index other than 0 throws
                // UnknownFieldException rather than being skipped.
                CompositeDecoder.DECODE_DONE -> break@loop
                else -> throw UnknownFieldException(index)
            }
        }
        input.endStructure(descriptor)
        // A reply without "id" leaves seen at 0; 1 and 0 is 0, so decoding fails with a
        // missing-field error for the descriptor.
        if (1 != (1 and seen)) throwMissingFieldException(seen, 1, descriptor)
        // The cast can't fail here: the check above proves that id was assigned by a non-null
        // string decode.
        return WikiArticleResponse(id as String)
    }

    override fun serialize(encoder: Encoder, value: WikiArticleResponse) {
        val output = encoder.beginStructure(descriptor)
        output.encodeSerializableElement(descriptor, 0, String.serializer(), value.id)
        output.endStructure(descriptor)
    }
}
