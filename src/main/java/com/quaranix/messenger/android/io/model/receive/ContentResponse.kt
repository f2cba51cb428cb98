/*
 * Generic page wrapper plus a serializer that takes the item serializer as a constructor argument.
 * This is how kotlinx.serialization supplies serializers for a class's type arguments. Decoding
 * starts from the defaults (empty list, last true, total 0) and overwrites only the elements
 * present, so an empty object reads as a single, final, empty page. Encoding always writes all
 * three elements, defaults included.
 */
package com.quaranix.messenger.android.io.model.receive

import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure

/**
 * One page of a paged list from the server: its items, whether it is the last page, and how many
 * items all pages hold.
 */
@kotlinx.serialization.Serializable(with = ContentResponseSerializer::class)
data class ContentResponse<T>(
    val content: List<T> = emptyList(),
    val last: Boolean = true,
    val totalElements: Int = 0
) {
    companion object {
    }
}

/**
 * Serializer of ContentResponse for the given item serializer; both elements are optional.
 */
class ContentResponseSerializer<T>(private val typeSerial0: KSerializer<T>) : KSerializer<ContentResponse<T>> {
    /**
     * All three elements are optional, so input that lacks any of them decodes with the defaults
     * below instead of failing.
     */
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("com.quaranix.messenger.android.io.model.receive.ContentResponse") {
        element("content", ListSerializer(typeSerial0).descriptor, isOptional = true)
        element("last", Boolean.serializer().descriptor, isOptional = true)
        element("totalElements", Int.serializer().descriptor, isOptional = true)
    }

    override fun deserialize(decoder: Decoder): ContentResponse<T> = decoder.decodeStructure(descriptor) {
        var content: List<T> = emptyList()
        var last = true
        var totalElements = 0
        while (true) {
            when (val index = decodeElementIndex(descriptor)) {
                // Each decode makes a new list serializer that reads the items with typeSerial0; a
                // page of CommentResponse items, for example, uses CommentResponse's serializer.
                0 -> content = decodeSerializableElement(descriptor, 0, ListSerializer(typeSerial0))
                1 -> last = decodeBooleanElement(descriptor, 1)
                2 -> totalElements = decodeIntElement(descriptor, 2)
                // DECODE_DONE ends the loop, and decodeStructure then closes the structure; any
                // index outside 0 to 2 throws.
                CompositeDecoder.DECODE_DONE -> break
                else -> throw kotlinx.serialization.UnknownFieldException(index)
            }
        }
        ContentResponse(content, last, totalElements)
    }

    override fun serialize(encoder: Encoder, value: ContentResponse<T>) = encoder.encodeStructure(descriptor) {
        encodeSerializableElement(descriptor, 0, ListSerializer(typeSerial0), value.content)
        encodeBooleanElement(descriptor, 1, value.last)
        encodeIntElement(descriptor, 2, value.totalElements)
    }
}
