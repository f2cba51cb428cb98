/*
 * Encodes and decodes AttachmentMetadata, whose only element is an optional, nullable image
 * handled by ImageMetaDataSerializer. Decoding collects the image and a presence mask and hands
 * both to the AttachmentMetadata constructor.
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

/**
 * Serializer for AttachmentMetadata; image is optional.
 */
object AttachmentMetadataSerializer : GeneratedSerializer<AttachmentMetadata> {
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("app.model.response.AttachmentMetadata", this, 1).apply {
        addElement("image", true)
    }

    /**
     * The nullable wrapper lets an explicit null for image be read and written.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(ImageMetaDataSerializer.nullable)

    override fun deserialize(decoder: Decoder): AttachmentMetadata {
        var seen = 0
        var image: ImageMetaData2? = null
        val input = decoder.beginStructure(descriptor)
        loop@ while (true) {
            when (val index = input.decodeElementIndex(descriptor)) {
                0 -> {
                    image = input.decodeNullableSerializableElement(descriptor, 0, ImageMetaDataSerializer, image)
                    // Bit 1 records that image appeared in the input, even when its value was
                    // null.
                    seen = seen or 1
                }
                CompositeDecoder.DECODE_DONE -> break@loop
                else -> throw UnknownFieldException(index)
            }
        }
        input.endStructure(descriptor)
        // An absent image leaves image null and the mask 0, and the constructor receives both.
        return AttachmentMetadata(seen, image)
    }

    override fun serialize(encoder: Encoder, value: AttachmentMetadata) {
        val output = encoder.beginStructure(descriptor)
        // A null image is written only when the format encodes defaults, so by default the element
        // is left out of the output.
        if (output.shouldEncodeElementDefault(descriptor, 0) || value.image != null) output.encodeNullableSerializableElement(descriptor, 0, ImageMetaDataSerializer, value.image)
        output.endStructure(descriptor)
    }
}
