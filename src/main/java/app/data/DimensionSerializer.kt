/*
 * Reads and writes a Dimension as two doubles, width and height. It records which elements were
 * present in a bit mask and hands that mask to Dimension's constructor instead of checking it
 * here.
 */
package app.data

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
 * Serializer for Dimension; width and height are both required.
 */
object DimensionSerializer : GeneratedSerializer<Dimension> {
    /**
     * Both elements are marked required, and indices 0 and 1 must match the ones used in
     * deserialize and serialize.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("app.data.Dimension", this, 2).apply {
        addElement("width", false)
        addElement("height", false)
    }

    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(kotlinx.serialization.internal.DoubleSerializer, kotlinx.serialization.internal.DoubleSerializer)

    override fun deserialize(decoder: Decoder): Dimension {
        // seen gets bit 1 for width and bit 2 for height; an element absent from the input leaves
        // its value at 0.0.
        var seen = 0
        var width: Double = 0.0
        var height: Double = 0.0
        val input = decoder.beginStructure(descriptor)
        loop@ while (true) {
            when (val index = input.decodeElementIndex(descriptor)) {
                0 -> {
                    width = input.decodeDoubleElement(descriptor, 0)
                    seen = seen or 1
                }
                1 -> {
                    height = input.decodeDoubleElement(descriptor, 1)
                    seen = seen or 2
                }
                CompositeDecoder.DECODE_DONE -> break@loop
                else -> throw UnknownFieldException(index)
            }
        }
        input.endStructure(descriptor)
        // Example: input with only a width of 3.5 yields seen 1, width 3.5 and height 0.0, all
        // passed on unchanged.
        return Dimension(seen, width, height)
    }

    /**
     * Always writes both elements, width first.
     */
    override fun serialize(encoder: Encoder, value: Dimension) {
        val output = encoder.beginStructure(descriptor)
        output.encodeDoubleElement(descriptor, 0, value.width)
        output.encodeDoubleElement(descriptor, 1, value.height)
        output.endStructure(descriptor)
    }
}
