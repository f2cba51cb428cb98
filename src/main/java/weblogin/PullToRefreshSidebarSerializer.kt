/*
 * Converts PullToRefreshSidebar, the single boolean enabled, and hands the constructor a bitmask
 * that records whether enabled was read.
 */
package weblogin

import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

/**
 * Serializer for PullToRefreshSidebar, the web page's request to turn pull-to-refresh on or off; enabled is required.
 */
object PullToRefreshSidebarSerializer : GeneratedSerializer<PullToRefreshSidebar> {
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("weblogin.PullToRefreshSidebar", this, 1).apply {
        // The false flag marks enabled as a required element of the descriptor.
        addElement("enabled", false)
    }

    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(Boolean.serializer())

    override fun deserialize(decoder: Decoder): PullToRefreshSidebar {
        var seen = 0
        // These are the values when enabled is absent: false with seen 0; with {"enabled":true},
        // seen becomes 1.
        var enabled = false
        val input = decoder.beginStructure(descriptor)
        loop@ while (true) {
            when (val index = input.decodeElementIndex(descriptor)) {
                // Index 0 is the only element; indices other than it and DECODE_DONE raise
                // UnknownFieldException.
                0 -> {
                    enabled = input.decodeBooleanElement(descriptor, 0)
                    seen = seen or 1
                }
                CompositeDecoder.DECODE_DONE -> break@loop
                else -> throw UnknownFieldException(index)
            }
        }
        input.endStructure(descriptor)
        // The presence bitmask is the constructor's first argument, ahead of the value.
        return PullToRefreshSidebar(seen, enabled)
    }

    override fun serialize(encoder: Encoder, value: PullToRefreshSidebar) {
        val output = encoder.beginStructure(descriptor)
        // Encoding writes enabled every time, without consulting the bitmask.
        output.encodeBooleanElement(descriptor, 0, value.enabled)
        output.endStructure(descriptor)
    }
}
