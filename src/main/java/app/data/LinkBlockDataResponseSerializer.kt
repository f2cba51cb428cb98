/*
 * Converts LinkBlockDataResponse to and from kotlinx.serialization formats, with link and meta
 * both required. deserialize gathers them in nullable locals and records each one read as a bit in
 * seen. After endStructure it checks that both bits are set before building the object. The meta
 * element is delegated to LinkMetaDataResponseSerializer. serialize always writes both elements,
 * since neither has a default to skip.
 */
package app.data

import com.quaranix.messenger.android.io.persistence.data.LinkBlockDataResponse
import com.quaranix.messenger.android.io.persistence.data.LinkMetaDataResponse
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
 * Serializer of LinkBlockDataResponse.
 */
object LinkBlockDataResponseSerializer : GeneratedSerializer<LinkBlockDataResponse> {
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.quaranix.messenger.android.io.persistence.data.LinkBlockDataResponse", this, 2).apply {
        // The false flag marks each element as required, which the mask check in deserialize
        // enforces.
        addElement("link", false)
        addElement("meta", false)
    }

    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(kotlinx.serialization.internal.StringSerializer, LinkMetaDataResponseSerializer)

    override fun deserialize(decoder: Decoder): LinkBlockDataResponse {
        var seen = 0
        var link: String? = null
        var meta: LinkMetaDataResponse? = null
        val input = decoder.beginStructure(descriptor)
        loop@ while (true) {
            when (val index = input.decodeElementIndex(descriptor)) {
                0 -> {
                    link = input.decodeStringElement(descriptor, 0)
                    seen = seen or 1
                }
                1 -> {
                    meta = input.decodeSerializableElement(descriptor, 1, LinkMetaDataResponseSerializer, meta)
                    seen = seen or 2
                }
                CompositeDecoder.DECODE_DONE -> break@loop
                else -> throw UnknownFieldException(index)
            }
        }
        input.endStructure(descriptor)
        // Mask 3 covers bit 1 for link and bit 2 for meta. With only link read, seen is 1, and 1
        // and 3 gives 1, which differs from 3; the exception is then thrown and reports meta as
        // missing.
        if (seen and 3 != 3) throwMissingFieldException(seen, 3, descriptor)
        // Past the mask check both locals have been assigned, so these non-null assertions hold.
        return LinkBlockDataResponse(link!!, meta!!)
    }

    override fun serialize(encoder: Encoder, value: LinkBlockDataResponse) {
        val output = encoder.beginStructure(descriptor)
        // Both elements are written unconditionally, matching their required status on the
        // decoding side.
        output.encodeStringElement(descriptor, 0, value.link)
        output.encodeSerializableElement(descriptor, 1, LinkMetaDataResponseSerializer, value.meta)
        output.endStructure(descriptor)
    }
}
