/*
 * Reads and writes EntityIdResponse as a structure of two required strings, id at index 0 and
 * typeName at index 1. Decoding accepts them in either order, marks each in a bitmask and fails if
 * either is absent. Encoding always writes both.
 */
package app.serialization

import com.quaranix.messenger.android.io.model.receive.EntityIdResponse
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
 * Serializer for EntityIdResponse; id and typeName are required.
 */
object EntityIdResponseSerializer : GeneratedSerializer<EntityIdResponse> {
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.quaranix.messenger.android.io.model.receive.EntityIdResponse", this, 2).apply {
        addElement("id", false)
        addElement("typeName", false)
    }

    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(String.serializer(), String.serializer())

    override fun deserialize(decoder: Decoder): EntityIdResponse {
        var id: String? = null
        var typeName: String? = null
        // seen gets bit 1 for id and bit 2 for typeName.
        var seen = 0
        val input = decoder.beginStructure(descriptor)
        loop@ while (true) {
            when (val index = input.decodeElementIndex(descriptor)) {
                0 -> {
                    id = input.decodeSerializableElement(descriptor, 0, String.serializer())
                    seen = seen or 1
                }
                1 -> {
                    typeName = input.decodeSerializableElement(descriptor, 1, String.serializer())
                    seen = seen or 2
                }
                CompositeDecoder.DECODE_DONE -> break@loop
                else -> throw UnknownFieldException(index)
            }
        }
        input.endStructure(descriptor)
        // 3 is both bits. Example: input with only typeName leaves seen at 2, and 3 and 2 is 2, so
        // this throws for id. A repeated key sets the same bit again, and the value read last is
        // kept.
        if (3 != (3 and seen)) throwMissingFieldException(seen, 3, descriptor)
        // Both casts hold once the mask check above has passed.
        return EntityIdResponse(id as String, typeName as String)
    }

    /**
     * Both strings are written unconditionally, id first, matching the descriptor indices.
     */
    override fun serialize(encoder: Encoder, value: EntityIdResponse) {
        val output = encoder.beginStructure(descriptor)
        output.encodeSerializableElement(descriptor, 0, String.serializer(), value.id)
        output.encodeSerializableElement(descriptor, 1, String.serializer(), value.typeName)
        output.endStructure(descriptor)
    }
}
