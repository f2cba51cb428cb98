/*
 * Reads and writes a bookmark response holding two required strings: id at index 0 and targetId at
 * index 1. deserialize takes the fields in whatever order the decoder gives them and marks each in
 * a bit of seen. After closing the structure, it rejects input that lacks either field. serialize
 * writes both in index order.
 */
package app.serialization

import com.quaranix.messenger.android.io.model.receive.BookmarkResponse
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
 * Serializer for BookmarkResponse; id and targetId are required.
 */
object BookmarkResponseSerializer : GeneratedSerializer<BookmarkResponse> {
    /**
     * Both elements are added as non-optional. This order sets the indices that the when branches
     * and the encode calls use.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.quaranix.messenger.android.io.model.receive.BookmarkResponse", this, 2).apply {
        addElement("id", false)
        addElement("targetId", false)
    }

    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(String.serializer(), String.serializer())

    override fun deserialize(decoder: Decoder): BookmarkResponse {
        var id: String? = null
        var targetId: String? = null
        var seen = 0
        val input = decoder.beginStructure(descriptor)
        loop@ while (true) {
            when (val index = input.decodeElementIndex(descriptor)) {
                0 -> {
                    id = input.decodeSerializableElement(descriptor, 0, String.serializer())
                    seen = seen or 1
                }
                1 -> {
                    targetId = input.decodeSerializableElement(descriptor, 1, String.serializer())
                    seen = seen or 2
                }
                // DECODE_DONE ends the loop once the decoder has no more fields. Any other index
                // beyond 0 and 1 is rejected.
                CompositeDecoder.DECODE_DONE -> break@loop
                else -> throw UnknownFieldException(index)
            }
        }
        input.endStructure(descriptor)
        // Both bits together make 3. With only id present, seen is 1, and 3 and 1 is 1, so the
        // exception names targetId. With neither present, seen is 0 and both are reported.
        if (3 != (3 and seen)) throwMissingFieldException(seen, 3, descriptor)
        return BookmarkResponse(id as String, targetId as String)
    }

    override fun serialize(encoder: Encoder, value: BookmarkResponse) {
        val output = encoder.beginStructure(descriptor)
        output.encodeSerializableElement(descriptor, 0, String.serializer(), value.id)
        output.encodeSerializableElement(descriptor, 1, String.serializer(), value.targetId)
        output.endStructure(descriptor)
    }
}
