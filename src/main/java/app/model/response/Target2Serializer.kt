/*
 * Reads and writes Target2 as an empty structure. On input the object may hold no element the
 * descriptor knows, and on output it is always an empty object.
 */
package app.model.response

import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

/**
 * Serializer of Target2, which has no elements.
 */
object Target2Serializer : GeneratedSerializer<Target2> {
    /** The same object, under the name the Java companions read. */
    @JvmField
    val instance: Target2Serializer = this

    /**
     * An element count of 0 means every decoded index other than DECODE_DONE is out of range.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.haiilo.mobile.shared.data.model.response.Target", this, 0)

    override fun childSerializers(): Array<KSerializer<*>> = arrayOf()

    override fun deserialize(decoder: Decoder): Target2 {
        var seen = 0
        val input = decoder.beginStructure(descriptor)
        loop@ while (true) {
            when (val index = input.decodeElementIndex(descriptor)) {
                // Stopping only at DECODE_DONE, and throwing on any other index, keeps decoding
                // from quietly dropping content.
                CompositeDecoder.DECODE_DONE -> break@loop
                else -> throw UnknownFieldException(index)
            }
        }
        input.endStructure(descriptor)
        // A new Target2 is built each time rather than returning EMPTY. Since Target2 does not
        // override equals, a decoded value is not equal to EMPTY.
        return Target2()
    }

    override fun serialize(encoder: Encoder, value: Target2) {
        val output = encoder.beginStructure(descriptor)
        output.endStructure(descriptor)
    }
}
