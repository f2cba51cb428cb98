/*
 * Converts LinkMetaDataResponse, with title, description and image, to and from
 * kotlinx.serialization formats; every element is optional and nullable. deserialize starts all
 * three locals at null, overwrites those present in the input and passes them to the constructor
 * without any mask check. serialize omits each null element unless the encoder asks for defaults,
 * so an omitted element decodes back to null. image is handled by LinkImageResponseSerializer.
 */
package app.data

import com.quaranix.messenger.android.io.persistence.data.LinkMetaDataResponse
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
 * Serializer of LinkMetaDataResponse.
 */
object LinkMetaDataResponseSerializer : GeneratedSerializer<LinkMetaDataResponse> {
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.quaranix.messenger.android.io.persistence.data.LinkMetaDataResponse", this, 3).apply {
        // All three elements are optional, so an empty object decodes to a LinkMetaDataResponse
        // with every field null.
        addElement("title", true)
        addElement("description", true)
        addElement("image", true)
    }

    /**
     * Entries follow element order: title, description, then the nullable image serializer.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(kotlinx.serialization.internal.StringSerializer.nullable, kotlinx.serialization.internal.StringSerializer.nullable, LinkImageResponseSerializer.nullable)

    override fun deserialize(decoder: Decoder): LinkMetaDataResponse {
        var seen = 0
        var title: String? = null
        var description: String? = null
        var image: LinkImageResponse? = null
        val input = decoder.beginStructure(descriptor)
        loop@ while (true) {
            when (val index = input.decodeElementIndex(descriptor)) {
                0 -> {
                    title = input.decodeNullableSerializableElement(descriptor, 0, kotlinx.serialization.internal.StringSerializer, title)
                    seen = seen or 1
                }
                1 -> {
                    description = input.decodeNullableSerializableElement(descriptor, 1, kotlinx.serialization.internal.StringSerializer, description)
                    seen = seen or 2
                }
                2 -> {
                    // A null image in the input stays null; otherwise LinkImageResponseSerializer
                    // reads an empty structure.
                    image = input.decodeNullableSerializableElement(descriptor, 2, LinkImageResponseSerializer, image)
                    seen = seen or 4
                }
                CompositeDecoder.DECODE_DONE -> break@loop
                else -> throw UnknownFieldException(index)
            }
        }
        input.endStructure(descriptor)
        // No required elements exist, so seen is never compared with a mask before construction.
        return LinkMetaDataResponse(title, description, image)
    }

    override fun serialize(encoder: Encoder, value: LinkMetaDataResponse) {
        val output = encoder.beginStructure(descriptor)
        // Null is the default here, so only a non-null title is written unless defaults are forced
        // by the encoder.
        if (output.shouldEncodeElementDefault(descriptor, 0) || value.title != null) output.encodeNullableSerializableElement(descriptor, 0, kotlinx.serialization.internal.StringSerializer, value.title)
        if (output.shouldEncodeElementDefault(descriptor, 1) || value.description != null) output.encodeNullableSerializableElement(descriptor, 1, kotlinx.serialization.internal.StringSerializer, value.description)
        if (output.shouldEncodeElementDefault(descriptor, 2) || value.image != null) output.encodeNullableSerializableElement(descriptor, 2, LinkImageResponseSerializer, value.image)
        output.endStructure(descriptor)
    }
}
