/*
 * Serializes TypeWrapper<T> for any T. It takes the serializer of T as a constructor argument and
 * wraps it as a serializer for a list of SearchHit values. The descriptor declares two required
 * elements, hits at index 0 and total at index 1, and encoding and decoding use them in that same
 * order. Because the descriptor's serial name is fixed, wrappers of different T share one name
 * while their hits descriptors differ.
 */
package app.model.response

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.MissingFieldException
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.internal.GeneratedSerializer

@OptIn(ExperimentalSerializationApi::class, InternalSerializationApi::class)
internal class TypeWrapperSerializer<T>(val typeSerial0: KSerializer<T>): GeneratedSerializer<TypeWrapper<T>> {
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("com.haiilo.mobile.shared.data.model.response.TypeWrapper") {
        // A new ListSerializer over SearchHit.serializer(typeSerial0) is built at each use rather
        // than stored. This happens in the descriptor, in childSerializers, in both decode
        // branches and in serialize.
        element("hits", ListSerializer(SearchHit.serializer(typeSerial0)).descriptor)
        element("total", Int.serializer().descriptor)
    }

    override fun childSerializers(): Array<KSerializer<*>> {
        return arrayOf<KSerializer<*>>(ListSerializer(SearchHit.serializer(typeSerial0)), Int.serializer())
    }

    /**
     * This returns typeSerial0, so the serializer of T can be recovered from this serializer.
     */
    override fun typeParametersSerializers(): Array<KSerializer<*>> {
        return arrayOf<KSerializer<*>>(typeSerial0)
    }

    override fun deserialize(decoder: Decoder): TypeWrapper<T> {
        val composite = decoder.beginStructure(descriptor)
        var hits: List<SearchHit<T>>? = null
        var total = 0
        // Bit 1 of seen marks hits and bit 2 marks total. Both are required, so the check below
        // needs the value 3.
        var seen = 0
        // Sequential decoding reads both elements in order and sets seen to 3.
        if (composite.decodeSequentially()) {
            hits = composite.decodeSerializableElement(descriptor, 0, ListSerializer(SearchHit.serializer(typeSerial0)), null)
            total = composite.decodeIntElement(descriptor, 1)
            seen = 3
        } else {
            // Here indices arrive in any order. A repeated hits key passes the earlier list as the
            // previous value, and any index other than 0, 1 or DECODE_DONE raises
            // UnknownFieldException.
            while (true) {
                when(val index = composite.decodeElementIndex(descriptor)) {
                    0 -> {
                        hits = composite.decodeSerializableElement(descriptor, index, ListSerializer(SearchHit.serializer(typeSerial0)), hits)
                        seen = seen or 1
                    }
                    1 -> {
                        total = composite.decodeIntElement(descriptor, index)
                        seen = seen or 2
                    }
                    CompositeDecoder.DECODE_DONE -> break
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        composite.endStructure(descriptor)

        // every element without a default must have been read
        if ((seen and 3) != 3) {
            throw MissingFieldException(
                (0 until descriptor.elementsCount)
                    .filter { (seen and (1 shl it)) == 0 && !descriptor.isElementOptional(it) }
                    .map { descriptor.getElementName(it) },
                descriptor.serialName
            )
        }

        return TypeWrapper(
            hits = hits!!,
            total = total
        )
    }

    /**
     * Both elements are always written, since neither has a default that could be skipped.
     */
    override fun serialize(encoder: Encoder, value: TypeWrapper<T>) {
        encoder.encodeStructure(descriptor) {
            encodeSerializableElement(descriptor, 0, ListSerializer(SearchHit.serializer(typeSerial0)), value.hits)
            encodeIntElement(descriptor, 1, value.total)
        }
    }
}
