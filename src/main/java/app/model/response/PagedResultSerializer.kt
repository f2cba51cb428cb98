/*
 * Converts a PagedResult of any element type by wrapping the element serializer passed to the
 * constructor. The content element is handled as a list of SearchHit values built from that
 * serializer and is followed by two booleans, last and first. All three elements are mandatory:
 * decoding tracks what it has read in a bit mask and fails when any element is absent, while
 * encoding always writes all three in descriptor order. One instance serves a single element type,
 * which it reports back through typeParametersSerializers.
 */
package app.model.response

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.ArrayListSerializer
import kotlinx.serialization.internal.BooleanSerializer
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(InternalSerializationApi::class)
class PagedResultSerializer<T>(val elementSerializer: KSerializer<T>) : GeneratedSerializer<PagedResult<T>> {
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor(
            "com.haiilo.mobile.shared.data.model.response.PagedResult",
            this,
            3
        ).apply {
            addElement("content", false)
            addElement("last", false)
            addElement("first", false)
        }

    /**
     * Index 0 must use the same list-of-SearchHit serializer that deserialize and serialize build,
     * so that the descriptor reported for content matches the data actually read and written.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        return arrayOf(
            ArrayListSerializer(SearchHit.serializer(elementSerializer)),
            BooleanSerializer,
            BooleanSerializer,
        )
    }

    override fun deserialize(decoder: Decoder): PagedResult<T> {
        // Starts as null because there is no empty fallback; the missing-field check below
        // guarantees it is set before the non-null assertion at the return.
        var content: List<SearchHit<T>>? = null
        var last = false
        var first = false
        var seen = 0

        val dec0 = decoder.beginStructure(descriptor)
        if (dec0.decodeSequentially()) { // sequential decoding protocol
            content = dec0.decodeSerializableElement(
                descriptor,
                0,
                ArrayListSerializer(SearchHit.serializer(elementSerializer)),
                null
            )
            last = dec0.decodeBooleanElement(descriptor, 1)
            first = dec0.decodeBooleanElement(descriptor, 2)
            // 7 is bits 1, 2 and 4 together, meaning content, last and first were all read.
            seen = 7
        } else {
            loop@ while (true) {
                when (val index = dec0.decodeElementIndex(descriptor)) {
                    0 -> {
                        // The content decoded so far is passed as the previous value, so a
                        // repeated content key receives what was already read.
                        content = dec0.decodeSerializableElement(
                            descriptor,
                            0,
                            ArrayListSerializer(SearchHit.serializer(elementSerializer)),
                            content
                        )
                        seen = seen or 1
                    }
                    1 -> {
                        last = dec0.decodeBooleanElement(descriptor, 1)
                        seen = seen or 2
                    }
                    2 -> {
                        first = dec0.decodeBooleanElement(descriptor, 2)
                        seen = seen or 4
                    }
                    CompositeDecoder.DECODE_DONE -> break@loop
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        dec0.endStructure(descriptor)
        // all three elements are required
        if (7 != (seen and 7)) {
            throwMissingFieldException(seen, 7, descriptor)
        }
        return PagedResult(content!!, last, first)
    }

    override fun serialize(encoder: Encoder, value: PagedResult<T>) {
        val output = encoder.beginStructure(descriptor)
        output.encodeSerializableElement(
            descriptor,
            0,
            ArrayListSerializer(SearchHit.serializer(elementSerializer)),
            value.content
        )
        output.encodeBooleanElement(descriptor, 1, value.last)
        output.encodeBooleanElement(descriptor, 2, value.first)
        output.endStructure(descriptor)
    }

    override fun typeParametersSerializers(): Array<KSerializer<*>> {
        return arrayOf(elementSerializer)
    }
}
