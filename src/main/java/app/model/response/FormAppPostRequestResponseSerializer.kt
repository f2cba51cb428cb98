/*
 * Reads and writes FormAppPostRequestResponse through kotlinx.serialization, with four elements at
 * indices 0 to 3: author, created, id and values. All four are nullable, but none is optional, so
 * a value may be null yet its key must be present when decoding. The serializer for values comes
 * from index 3 of FormAppPostRequestResponse.lazySerializers. The descriptor, childSerializers,
 * serialize and deserialize all read it from there, which keeps them in step.
 */
package app.model.response

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.MissingFieldException
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.internal.GeneratedSerializer

@OptIn(ExperimentalSerializationApi::class, InternalSerializationApi::class)
internal object FormAppPostRequestResponseSerializer: GeneratedSerializer<FormAppPostRequestResponse> {
    /**
     * No element is marked isOptional, which is why deserialize requires all four bits of its
     * mask. The values element is wrapped in nullable so that its descriptor admits null.
     */
    override val descriptor: SerialDescriptor =
        buildClassSerialDescriptor("com.haiilo.mobile.shared.data.model.response.FormAppPostRequestResponse") {
            element("author", AuthorSerializer.nullable.descriptor)
            element("created", String.serializer().nullable.descriptor)
            element("id", String.serializer().nullable.descriptor)
            element("values", FormAppPostRequestResponse.lazySerializers[3].value.nullable.descriptor)
        }

    override fun childSerializers(): Array<KSerializer<*>> {
        return arrayOf<KSerializer<*>>(
            AuthorSerializer.nullable,
            String.serializer().nullable,
            String.serializer().nullable,
            FormAppPostRequestResponse.lazySerializers[3].value.nullable
        )
    }

    /**
     * Every element is written on each call, null or not, so the output always carries the four
     * keys that deserialize demands.
     */
    override fun serialize(encoder: Encoder, value: FormAppPostRequestResponse) {
        val serializers = FormAppPostRequestResponse.lazySerializers

        encoder.encodeStructure(descriptor) {
            encodeNullableSerializableElement(descriptor, 0, AuthorSerializer, value.author)
            encodeNullableSerializableElement(descriptor, 1, String.serializer(), value.created)
            encodeNullableSerializableElement(descriptor, 2, String.serializer(), value.id)
            encodeNullableSerializableElement(descriptor, 3, serializers[3].value, value.values)
        }
    }

    /**
     * The cast is needed because the stored serializer's static type does not name
     * List<SelectableInputValueResponse<Any>>. Since the cast is unchecked, the types of the
     * list's elements are not verified here.
     */
    @Suppress("UNCHECKED_CAST")
    override fun deserialize(decoder: Decoder): FormAppPostRequestResponse {
        val serializers = FormAppPostRequestResponse.lazySerializers

        val composite = decoder.beginStructure(descriptor)
        var author: Author? = null
        var created: String? = null
        var id: String? = null
        var values: List<SelectableInputValueResponse<Any>>? = null
        // The bits of seen are 1 for author, 2 for created, 4 for id and 8 for values.
        var seen = 0

        // In sequential mode all four elements are read in order, so seen becomes 15.
        if (composite.decodeSequentially()) {
            author = composite.decodeNullableSerializableElement(descriptor, 0, AuthorSerializer, null)
            created = composite.decodeNullableSerializableElement(descriptor, 1, String.serializer(), null)
            id = composite.decodeNullableSerializableElement(descriptor, 2, String.serializer(), null)
            values = composite.decodeNullableSerializableElement(descriptor, 3, serializers[3].value, null) as List<SelectableInputValueResponse<Any>>?
            seen = 15
        } else {
            // Here indices arrive in any order, and each branch passes the value read so far as
            // the previous value. Any index outside 0 to 3 other than DECODE_DONE raises
            // UnknownFieldException.
            while (true) {
                when(val index = composite.decodeElementIndex(descriptor)) {
                    0 -> {
                        author =
                            composite.decodeNullableSerializableElement(descriptor, index, AuthorSerializer, author)
                        seen = seen or 1
                    }
                    1 -> {
                        created =
                            composite.decodeNullableSerializableElement(descriptor, index, String.serializer(), created)
                        seen = seen or 2
                    }
                    2 -> {
                        id =
                            composite.decodeNullableSerializableElement(descriptor, index, String.serializer(), id)
                        seen = seen or 4
                    }
                    3 -> {
                        values =
                            composite.decodeNullableSerializableElement(descriptor, index, serializers[3].value, values) as List<SelectableInputValueResponse<Any>>?
                        seen = seen or 8
                    }

                    CompositeDecoder.DECODE_DONE -> break
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        composite.endStructure(descriptor)

        // every element without a default must have been read
        if ((seen and 15) != 15) {
            throw MissingFieldException(
                (0 until descriptor.elementsCount)
                    .filter { (seen and (1 shl it)) == 0 && !descriptor.isElementOptional(it) }
                    .map { descriptor.getElementName(it) },
                descriptor.serialName
            )
        }

        // No !! is needed here, because every property accepts null.
        return FormAppPostRequestResponse(
            author = author,
            created = created,
            id = id,
            values = values
        )
    }
}
