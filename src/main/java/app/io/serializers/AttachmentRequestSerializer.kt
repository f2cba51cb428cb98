/*
 * Reads and writes an AttachmentRequest as a structure of three strings. Decoding takes elements
 * in whatever order the format yields them, sets one mask bit per element and passes the mask and
 * values to AttachmentRequest's decoding constructor, which throws unless all three are present.
 * Encoding always writes id, type and name in index order.
 */
package app.io.serializers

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
 * Serializer for AttachmentRequest; every element is required.
 */
class AttachmentRequestSerializer : GeneratedSerializer<AttachmentRequest> {
    /**
     * Element indexes 0 to 2 must match the when branches, childSerializers and the encode calls;
     * the names are the keys on the wire.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.quaranix.messenger.android.io.model.send.AttachmentRequest", this, 3).apply {
        addElement("id", false)
        addElement("type", false)
        addElement("name", false)
    }

    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(kotlinx.serialization.internal.StringSerializer, kotlinx.serialization.internal.StringSerializer, kotlinx.serialization.internal.StringSerializer)

    override fun deserialize(decoder: Decoder): AttachmentRequest {
        var seen = 0
        var id: String? = null
        var type: String? = null
        var name: String? = null
        val input = decoder.beginStructure(descriptor)
        // A repeated element overwrites the earlier value and sets the same bit again.
        loop@ while (true) {
            when (val index = input.decodeElementIndex(descriptor)) {
                0 -> {
                    id = input.decodeStringElement(descriptor, 0)
                    // The bits are 1 for id, 2 for type and 4 for name, so a full record gives 7.
                    seen = seen or 1
                }
                1 -> {
                    type = input.decodeStringElement(descriptor, 1)
                    seen = seen or 2
                }
                2 -> {
                    name = input.decodeStringElement(descriptor, 2)
                    seen = seen or 4
                }
                CompositeDecoder.DECODE_DONE -> break@loop
                else -> throw UnknownFieldException(index)
            }
        }
        // Closes the structure only after DECODE_DONE, so the decoder has consumed the whole
        // object.
        input.endStructure(descriptor)
        return AttachmentRequest(seen, id, type, name)
    }

    override fun serialize(encoder: Encoder, value: AttachmentRequest) {
        val output = encoder.beginStructure(descriptor)
        output.encodeStringElement(descriptor, 0, value.id)
        output.encodeStringElement(descriptor, 1, value.type)
        output.encodeStringElement(descriptor, 2, value.name)
        output.endStructure(descriptor)
    }

    companion object {
        /** The shared instance. */
        @JvmField
        val instance = AttachmentRequestSerializer()
    }
}
