/*
 * Reads and writes EntityId as an object with two nullable string elements, id at index 0 and
 * typeName at index 1. The descriptor fixes that order, and deserialize and serialize both rely on
 * it. While decoding, a bit mask records which elements were seen, and that mask, the two values
 * and a null marker go to an EntityId constructor.
 */
package app.model.response

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@OptIn(InternalSerializationApi::class)
internal object EntityIdSerializer : GeneratedSerializer<EntityId> {
    /**
     * The count 2 must match the elements added, and the false flag marks neither element as
     * optional.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.haiilo.mobile.shared.data.model.response.EntityId", EntityIdSerializer, 2).apply {
        addElement("id", false)
        addElement("typeName", false)
    }

    /**
     * The array order must follow the descriptor indices, so index 0 is id and index 1 is
     * typeName, both nullable strings.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        String.serializer().nullable,
        String.serializer().nullable
    )

    override fun deserialize(decoder: Decoder): EntityId {
        val descriptor = descriptor
        val input = decoder.beginStructure(descriptor)
        var id: String? = null
        var typeName: String?
        var bitMask0: Int
        // In sequential mode, elements arrive in index order with none missing, so both are read
        // directly and the mask is 3, with bits 1 and 2 set.
        if (input.decodeSequentially()) {
            id = input.decodeNullableSerializableElement(descriptor, 0, String.serializer(), null)
            typeName = input.decodeNullableSerializableElement(descriptor, 1, String.serializer(), null)
            bitMask0 = 3
        } else {
            var readMore = true
            bitMask0 = 0
            typeName = null
            while (readMore) {
                // Otherwise indexes arrive in any order until -1 (DECODE_DONE), and each seen
                // element sets its bit. For example, input with only typeName gives mask 2 and
                // leaves id null. Any other index throws UnknownFieldException.
                when (val index = input.decodeElementIndex(descriptor)) {
                    -1 -> readMore = false
                    0 -> {
                        id = input.decodeNullableSerializableElement(descriptor, 0, String.serializer(), id)
                        bitMask0 = bitMask0 or 1
                    }
                    1 -> {
                        typeName = input.decodeNullableSerializableElement(descriptor, 1, String.serializer(), typeName)
                        bitMask0 = bitMask0 or 2
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        // endStructure must come after the last read so the decoder can consume the end of the
        // object.
        input.endStructure(descriptor)
        return EntityId(bitMask0, id, typeName, null)
    }

    override fun serialize(encoder: Encoder, value: EntityId) {
        val descriptor = descriptor
        val output = encoder.beginStructure(descriptor)
        val self = value
        val output2 = output
        val serialDesc = descriptor
        // Both elements are written in descriptor order, even when their values are null.
        output2.encodeNullableSerializableElement(serialDesc, 0, String.serializer(), self.id)
        output2.encodeNullableSerializableElement(serialDesc, 1, String.serializer(), self.typeName)
        output.endStructure(descriptor)
    }
}
