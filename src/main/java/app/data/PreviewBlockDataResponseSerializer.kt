/*
 * Converts a PreviewBlockDataResponse to and from a structure with one required element, meta.
 * PreviewBlockResponseSerializer uses this object for a preview block's data, and it hands meta in
 * turn to PreviewBlockMetaResponseSerializer. Decoding loops over element indexes until the input
 * reports it is done, then checks that meta was seen.
 */
package app.data

import com.quaranix.messenger.android.io.persistence.data.PreviewBlockDataResponse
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
 * Serializer of PreviewBlockDataResponse.
 */
object PreviewBlockDataResponseSerializer : GeneratedSerializer<PreviewBlockDataResponse> {
    /**
     * The single element, meta, is marked not optional, which is what the one-bit check in
     * deserialize enforces.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.quaranix.messenger.android.io.persistence.data.PreviewBlockDataResponse", this, 1).apply {
        addElement("meta", false)
    }

    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(PreviewBlockMetaResponseSerializer)

    /**
     * seen collects one bit per element read, and only bit 1 is used here.
     */
    override fun deserialize(decoder: Decoder): PreviewBlockDataResponse {
        var seen = 0
        var meta: PreviewBlockMetaResponse? = null
        val input = decoder.beginStructure(descriptor)
        loop@ while (true) {
            when (val index = input.decodeElementIndex(descriptor)) {
                0 -> {
                    meta = input.decodeSerializableElement(descriptor, 0, PreviewBlockMetaResponseSerializer, meta)
                    seen = seen or 1
                }
                CompositeDecoder.DECODE_DONE -> break@loop
                else -> throw UnknownFieldException(index)
            }
        }
        input.endStructure(descriptor)
        // Example: an empty object {} leaves seen at 0, and 0 and 1 is 0, so this throws and names
        // meta as missing.
        if (seen and 1 != 1) throwMissingFieldException(seen, 1, descriptor)
        // The assertion cannot fail, because reaching this line means bit 1 was set when meta was
        // assigned.
        return PreviewBlockDataResponse(meta!!)
    }

    override fun serialize(encoder: Encoder, value: PreviewBlockDataResponse) {
        val output = encoder.beginStructure(descriptor)
        // Encodes meta through the same serializer that decoding uses, so the output reads back
        // unchanged.
        output.encodeSerializableElement(descriptor, 0, PreviewBlockMetaResponseSerializer, value.meta)
        output.endStructure(descriptor)
    }
}
