/*
 * Reads and writes a notification Channel of three required elements: type, enabled and configs,
 * with configs handled by ListSerializer over ConfigSerializer. deserialize records each element
 * it meets as a bit in a mask and fails if any is missing; serialize always writes all three in
 * index order.
 */
package app.data

import app.serialization.ConfigSerializer
import com.quaranix.messenger.android.io.model.receive.Channel
import com.quaranix.messenger.android.io.model.receive.Config
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

/**
 * Serializer of a notification Channel; every element is required.
 */
object ChannelSerializer : GeneratedSerializer<Channel> {
    /**
     * Element indices 0, 1 and 2 here must match the indices used in deserialize, serialize and
     * childSerializers; false marks each element as required.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.quaranix.messenger.android.io.model.receive.Channel", this, 3).apply {
        addElement("type", false)
        addElement("enabled", false)
        addElement("configs", false)
    }

    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(kotlinx.serialization.internal.StringSerializer, kotlinx.serialization.internal.BooleanSerializer, ListSerializer(ConfigSerializer))

    override fun deserialize(decoder: Decoder): Channel {
        // seen gets bit 1 for type, bit 2 for enabled and bit 4 for configs.
        var seen = 0
        var type: String? = null
        var enabled: Boolean = false
        var configs: List<Config>? = null
        val input = decoder.beginStructure(descriptor)
        loop@ while (true) {
            when (val index = input.decodeElementIndex(descriptor)) {
                0 -> {
                    type = input.decodeStringElement(descriptor, 0)
                    seen = seen or 1
                }
                1 -> {
                    enabled = input.decodeBooleanElement(descriptor, 1)
                    seen = seen or 2
                }
                2 -> {
                    // The configs read so far are passed as the previous value, which the decoder
                    // may build on.
                    configs = input.decodeSerializableElement(descriptor, 2, ListSerializer(ConfigSerializer), configs)
                    seen = seen or 4
                }
                CompositeDecoder.DECODE_DONE -> break@loop
                else -> throw UnknownFieldException(index)
            }
        }
        input.endStructure(descriptor)
        // Example: with configs absent, seen is 1 or 2 = 3, and 3 and 7 = 3, not 7, so the
        // missing-field error names configs; only after this check are the !! below sure to hold.
        if (seen and 7 != 7) throwMissingFieldException(seen, 7, descriptor)
        return Channel(type!!, enabled, configs!!)
    }

    override fun serialize(encoder: Encoder, value: Channel) {
        val output = encoder.beginStructure(descriptor)
        output.encodeStringElement(descriptor, 0, value.type)
        output.encodeBooleanElement(descriptor, 1, value.enabled)
        output.encodeSerializableElement(descriptor, 2, ListSerializer(ConfigSerializer), value.configs)
        output.endStructure(descriptor)
    }
}
