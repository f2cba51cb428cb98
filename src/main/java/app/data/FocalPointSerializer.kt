/*
 * Reads and writes an image's focal point as two required doubles, x and y. It tracks the elements
 * it has seen in a bit mask and fails if either is absent; the mask then goes to FocalPoint's
 * constructor.
 */
package app.data

import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

/**
 * Serializer of the focal point of an image; both coordinates are required.
 */
object FocalPointSerializer : GeneratedSerializer<FocalPoint> {
    /**
     * Indices 0 and 1 here must match those in deserialize and serialize; false marks both
     * elements as required.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("app.data.FocalPoint", this, 2).apply {
        addElement("x", false)
        addElement("y", false)
    }

    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(kotlinx.serialization.internal.DoubleSerializer, kotlinx.serialization.internal.DoubleSerializer)

    override fun deserialize(decoder: Decoder): FocalPoint {
        // seen gets bit 1 for x and bit 2 for y.
        var seen = 0
        var x: Double = 0.0
        var y: Double = 0.0
        val input = decoder.beginStructure(descriptor)
        loop@ while (true) {
            when (val index = input.decodeElementIndex(descriptor)) {
                0 -> {
                    x = input.decodeDoubleElement(descriptor, 0)
                    seen = seen or 1
                }
                1 -> {
                    y = input.decodeDoubleElement(descriptor, 1)
                    seen = seen or 2
                }
                CompositeDecoder.DECODE_DONE -> break@loop
                else -> throw UnknownFieldException(index)
            }
        }
        input.endStructure(descriptor)
        // Example: input with only y gives seen 2, and 2 and 3 = 2, not 3, so the missing-field
        // error names x; with both present, seen is 3 and decoding goes on.
        if (seen and 3 != 3) throwMissingFieldException(seen, 3, descriptor)
        return FocalPoint(seen, x, y)
    }

    /**
     * Always writes both coordinates, x first.
     */
    override fun serialize(encoder: Encoder, value: FocalPoint) {
        val output = encoder.beginStructure(descriptor)
        output.encodeDoubleElement(descriptor, 0, value.x)
        output.encodeDoubleElement(descriptor, 1, value.y)
        output.endStructure(descriptor)
    }
}
