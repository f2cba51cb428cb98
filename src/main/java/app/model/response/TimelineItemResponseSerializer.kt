/*
 * Decodes a TimelineItemResponse by walking an empty structure to its end, and encodes one as an
 * empty structure. No data passes through in either direction.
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
 * Serializer of TimelineItemResponse, which has no elements.
 */
object TimelineItemResponseSerializer : GeneratedSerializer<TimelineItemResponse> {
    /**
     * Zero elements means the descriptor has no names to map input keys to.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.haiilo.mobile.shared.data.model.response.TimelineItemResponse", this, 0)

    override fun childSerializers(): Array<KSerializer<*>> = arrayOf()

    override fun deserialize(decoder: Decoder): TimelineItemResponse {
        var seen = 0
        val input = decoder.beginStructure(descriptor)
        loop@ while (true) {
            // In the normal case the loop runs once, because the first call already returns
            // DECODE_DONE.
            when (val index = input.decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> break@loop
                else -> throw UnknownFieldException(index)
            }
        }
        input.endStructure(descriptor)
        // The result is a fresh instance, so two decoded responses are never the same object.
        return TimelineItemResponse()
    }

    override fun serialize(encoder: Encoder, value: TimelineItemResponse) {
        val output = encoder.beginStructure(descriptor)
        output.endStructure(descriptor)
    }
}
