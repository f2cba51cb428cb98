/*
 * Converts ImageUrls to and from two optional nullable strings, avatar and cover. deserialize
 * starts each at its default value and replaces it only when the key arrives; unlike the other
 * serializers here, it keeps no seen mask. serialize leaves out an element equal to that default
 * unless the encoder asks for defaults.
 */
package app.model.response

import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

/**
 * Serializer for ImageUrls; both elements are optional and keep their empty-string default when
 * absent.
 */
object ImageUrlsSerializer : GeneratedSerializer<ImageUrls> {
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("app.model.response.ImageUrls", this, 2).apply {
            addElement("avatar", true)
            addElement("cover", true)
        }

    override fun childSerializers(): Array<KSerializer<*>> =
        arrayOf(StringSerializer.nullable, StringSerializer.nullable)

    override fun deserialize(decoder: Decoder): ImageUrls {
        var avatar: String? = ""
        var cover: String? = ""
        val input = decoder.beginStructure(descriptor)
        loop@ while (true) {
            when (val index = input.decodeElementIndex(descriptor)) {
                // An explicit null replaces the default, so null and the default stay distinct
                // after decoding.
                0 -> avatar = input.decodeNullableSerializableElement(descriptor, 0, StringSerializer, avatar)
                1 -> cover = input.decodeNullableSerializableElement(descriptor, 1, StringSerializer, cover)
                CompositeDecoder.DECODE_DONE -> break@loop
                else -> throw UnknownFieldException(index)
            }
        }
        input.endStructure(descriptor)
        // Absent keys arrive here still holding their starting default.
        return ImageUrls(avatar, cover)
    }

    override fun serialize(encoder: Encoder, value: ImageUrls) {
        val output = encoder.beginStructure(descriptor)
        // The comparison is with the default rather than with null. A null value is therefore
        // written, as null, while a value equal to the default is omitted.
        if (output.shouldEncodeElementDefault(descriptor, 0) || value.avatar != "") {
            output.encodeNullableSerializableElement(descriptor, 0, StringSerializer, value.avatar)
        }
        if (output.shouldEncodeElementDefault(descriptor, 1) || value.cover != "") {
            output.encodeNullableSerializableElement(descriptor, 1, StringSerializer, value.cover)
        }
        output.endStructure(descriptor)
    }
}
