/*
 * Serializer with one optional element, preview. Decoding loops over element indexes until
 * DECODE_DONE. A missing preview leaves the empty map, and any index other than 0 throws
 * UnknownFieldException. Encoding leaves out an empty map unless the format asks for defaults.
 */
package com.quaranix.messenger.android.io.model.receive

import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

/**
 * Serializer of CapabilitiesResponse.
 */
object CapabilitiesResponseSerializer : GeneratedSerializer<CapabilitiesResponse> {
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.quaranix.messenger.android.io.model.receive.CapabilitiesResponse", this, 1).apply {
        // Passing true marks preview as optional, so input without it still decodes.
        addElement("preview", true)
    }

    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(CapabilitiesResponse.createSerializer())

    override fun deserialize(decoder: Decoder): CapabilitiesResponse {
        var seen = 0
        var preview: Map<String, List<String>> = emptyMap()
        val input = decoder.beginStructure(descriptor)
        loop@ while (true) {
            when (val index = input.decodeElementIndex(descriptor)) {
                0 -> {
                    // The current value is passed as the previous one, and bit 0 of seen records
                    // that preview arrived.
                    preview = input.decodeSerializableElement(descriptor, 0, CapabilitiesResponse.createSerializer(), preview)
                    seen = seen or 1
                }
                CompositeDecoder.DECODE_DONE -> break@loop
                else -> throw UnknownFieldException(index)
            }
        }
        // endStructure runs after the loop so the decoder can finish reading the object.
        input.endStructure(descriptor)
        return CapabilitiesResponse(preview)
    }

    override fun serialize(encoder: Encoder, value: CapabilitiesResponse) {
        val output = encoder.beginStructure(descriptor)
        // Writes preview when the format wants defaults or when the map has entries. With
        // encodeDefaults off, for example, an empty map leaves the object with no preview key.
        if (output.shouldEncodeElementDefault(descriptor, 0) || value.preview.isNotEmpty()) output.encodeSerializableElement(descriptor, 0, CapabilitiesResponse.createSerializer(), value.preview)
        output.endStructure(descriptor)
    }
}
