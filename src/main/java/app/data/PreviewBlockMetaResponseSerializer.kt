/*
 * Converts PreviewBlockMetaResponse, a class with no properties, to and from an empty structure.
 * Decoding still opens and closes the structure so the decoder consumes it, and it always returns
 * a new instance.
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

/**
 * Serializer of PreviewBlockMetaResponse, which has no elements.
 */
object PreviewBlockMetaResponseSerializer : GeneratedSerializer<PreviewBlockMetaResponse> {
    /**
     * A count of 0 declares no elements, so any element index other than DECODE_DONE ends in
     * UnknownFieldException.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.quaranix.messenger.android.io.persistence.data.PreviewBlockMetaResponse", this, 0)

    override fun childSerializers(): Array<KSerializer<*>> = arrayOf()

    override fun deserialize(decoder: Decoder): PreviewBlockMetaResponse {
        var seen = 0
        val input = decoder.beginStructure(descriptor)
        // The loop only ends normally on DECODE_DONE; an empty object such as {} decodes with no
        // element index at all.
        loop@ while (true) {
            when (val index = input.decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> break@loop
                else -> throw UnknownFieldException(index)
            }
        }
        input.endStructure(descriptor)
        // Each call returns a fresh instance, because the class carries no state that the input
        // could fill.
        return PreviewBlockMetaResponse()
    }

    /**
     * Writes an empty structure and nothing else, which matches what deserialize accepts.
     */
    override fun serialize(encoder: Encoder, value: PreviewBlockMetaResponse) {
        val output = encoder.beginStructure(descriptor)
        output.endStructure(descriptor)
    }
}
