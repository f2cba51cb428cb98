/*
 * Reads and writes SharedImage as a structure of an optional dimension, an optional focal point
 * and a required url. deserialize gathers the three values and a bit set of seen elements and
 * hands both to SharedImage's decoding constructor, which decides what absent elements become.
 * serialize skips null optional elements unless the encoder asks for defaults, and always writes
 * url.
 */
package app.model.response

import app.data.Dimension
import app.data.DimensionSerializer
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
 * Serializer for SharedImage; only url is required.
 */
object SharedImageSerializer : GeneratedSerializer<SharedImage> {
    /**
     * Element order fixes both the indices used below and the bit values: dimension 1, focalPoint
     * 2, url 4.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("app.model.response.SharedImage", this, 3).apply {
        addElement("dimension", true)
        addElement("focalPoint", true)
        addElement("url", false)
    }

    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(DimensionSerializer.nullable, FocalPointSerializer.nullable, kotlinx.serialization.internal.StringSerializer)

    override fun deserialize(decoder: Decoder): SharedImage {
        var seen = 0
        var dimension: Dimension? = null
        var focalPoint: FocalPoint? = null
        var url: String? = null
        val input = decoder.beginStructure(descriptor)
        loop@ while (true) {
            when (val index = input.decodeElementIndex(descriptor)) {
                0 -> {
                    dimension = input.decodeNullableSerializableElement(descriptor, 0, DimensionSerializer, dimension)
                    seen = seen or 1
                }
                1 -> {
                    focalPoint = input.decodeNullableSerializableElement(descriptor, 1, FocalPointSerializer, focalPoint)
                    seen = seen or 2
                }
                2 -> {
                    // decodeStringElement accepts no null, so a url sent as JSON null makes the
                    // decoder throw.
                    url = input.decodeStringElement(descriptor, 2)
                    seen = seen or 4
                }
                CompositeDecoder.DECODE_DONE -> break@loop
                else -> throw UnknownFieldException(index)
            }
        }
        input.endStructure(descriptor)
        // The bit set goes along with the values, so for {"url":"a"} the constructor receives seen
        // = 4 and nulls for dimension and focalPoint.
        return SharedImage(seen, dimension, focalPoint, url)
    }

    override fun serialize(encoder: Encoder, value: SharedImage) {
        val output = encoder.beginStructure(descriptor)
        if (output.shouldEncodeElementDefault(descriptor, 0) || value.dimension != null) output.encodeNullableSerializableElement(descriptor, 0, DimensionSerializer, value.dimension)
        if (output.shouldEncodeElementDefault(descriptor, 1) || value.focalPoint != null) output.encodeNullableSerializableElement(descriptor, 1, FocalPointSerializer, value.focalPoint)
        // url is written unconditionally, being the one required element.
        output.encodeStringElement(descriptor, 2, value.url)
        output.endStructure(descriptor)
    }
}
