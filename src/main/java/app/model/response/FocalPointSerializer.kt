/*
 * Converts FocalPoint to and from two integer elements, x and y. deserialize starts both at 0 and
 * overwrites each as its key arrives, setting bit 1 for x and bit 2 for y in seen. It hands that
 * mask to FocalPoint along with the values rather than checking it here. serialize always writes
 * both.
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
 * Serializer for FocalPoint; both coordinates are required.
 */
object FocalPointSerializer : GeneratedSerializer<FocalPoint> {
    /**
     * Both elements are marked not optional. Index 0 is x and index 1 is y, matching
     * childSerializers and the calls below.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("app.model.response.FocalPoint", this, 2).apply {
        addElement("x", false)
        addElement("y", false)
    }

    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(kotlinx.serialization.internal.IntSerializer, kotlinx.serialization.internal.IntSerializer)

    override fun deserialize(decoder: Decoder): FocalPoint {
        var seen = 0
        var x: Int = 0
        var y: Int = 0
        val input = decoder.beginStructure(descriptor)
        loop@ while (true) {
            when (val index = input.decodeElementIndex(descriptor)) {
                0 -> {
                    x = input.decodeIntElement(descriptor, 0)
                    seen = seen or 1
                }
                1 -> {
                    y = input.decodeIntElement(descriptor, 1)
                    seen = seen or 2
                }
                CompositeDecoder.DECODE_DONE -> break@loop
                else -> throw UnknownFieldException(index)
            }
        }
        input.endStructure(descriptor)
        // Example: input holding only x gives seen 1 and y 0, so the mask separates a missing y
        // from a real 0.
        return FocalPoint(seen, x, y)
    }

    override fun serialize(encoder: Encoder, value: FocalPoint) {
        val output = encoder.beginStructure(descriptor)
        output.encodeIntElement(descriptor, 0, value.x)
        output.encodeIntElement(descriptor, 1, value.y)
        output.endStructure(descriptor)
    }
}
