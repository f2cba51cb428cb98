/*
 * Converts ImageMetaData2 to and from three optional nullable integers: width, height and
 * orientation. deserialize starts each at null, overwrites it as its key arrives and records
 * arrivals in seen (1, 2, 4). It then passes that mask with the values to ImageMetaData2.
 * serialize omits a null element unless the encoder asks for defaults.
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
 * Serializer for ImageMetaData2; every element is optional.
 */
object ImageMetaDataSerializer : GeneratedSerializer<ImageMetaData2> {
    /**
     * Indexes 0, 1 and 2 are width, height and orientation. All are optional, so an empty object
     * decodes with seen 0.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("app.model.response.ImageMetaData", this, 3).apply {
        addElement("width", true)
        addElement("height", true)
        addElement("orientation", true)
    }

    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(kotlinx.serialization.internal.IntSerializer.nullable, kotlinx.serialization.internal.IntSerializer.nullable, kotlinx.serialization.internal.IntSerializer.nullable)

    override fun deserialize(decoder: Decoder): ImageMetaData2 {
        var seen = 0
        var width: Int? = null
        var height: Int? = null
        var orientation: Int? = null
        val input = decoder.beginStructure(descriptor)
        loop@ while (true) {
            when (val index = input.decodeElementIndex(descriptor)) {
                0 -> {
                    // An explicit null sets the bit while the value stays null, so seen separates
                    // a sent null from an absent key.
                    width = input.decodeNullableSerializableElement(descriptor, 0, kotlinx.serialization.internal.IntSerializer, width)
                    seen = seen or 1
                }
                1 -> {
                    height = input.decodeNullableSerializableElement(descriptor, 1, kotlinx.serialization.internal.IntSerializer, height)
                    seen = seen or 2
                }
                2 -> {
                    orientation = input.decodeNullableSerializableElement(descriptor, 2, kotlinx.serialization.internal.IntSerializer, orientation)
                    seen = seen or 4
                }
                CompositeDecoder.DECODE_DONE -> break@loop
                else -> throw UnknownFieldException(index)
            }
        }
        input.endStructure(descriptor)
        // Example: input with width 640 and height 480 gives seen 3 (1+2), with orientation null
        // and its bit clear.
        return ImageMetaData2(seen, width, height, orientation)
    }

    override fun serialize(encoder: Encoder, value: ImageMetaData2) {
        val output = encoder.beginStructure(descriptor)
        // The element is written when it is non-null or when the format asks for default values;
        // otherwise a null width is left out.
        if (output.shouldEncodeElementDefault(descriptor, 0) || value.width != null) output.encodeNullableSerializableElement(descriptor, 0, kotlinx.serialization.internal.IntSerializer, value.width)
        if (output.shouldEncodeElementDefault(descriptor, 1) || value.height != null) output.encodeNullableSerializableElement(descriptor, 1, kotlinx.serialization.internal.IntSerializer, value.height)
        if (output.shouldEncodeElementDefault(descriptor, 2) || value.orientation != null) output.encodeNullableSerializableElement(descriptor, 2, kotlinx.serialization.internal.IntSerializer, value.orientation)
        output.endStructure(descriptor)
    }
}
