package app.io.serializers

import com.quaranix.messenger.android.io.model.send.StoryChannel
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

/**
 * Serializer for StoryChannel. It has no known elements: every key is an unknown field.
 */
class StoryChannelSerializer : GeneratedSerializer<StoryChannel> {
    override val descriptor: SerialDescriptor get() = Companion.descriptor

    override fun childSerializers(): Array<KSerializer<*>> = arrayOf()

    override fun deserialize(decoder: Decoder): StoryChannel {
        val input = decoder.beginStructure(descriptor)
        while (input.decodeElementIndex(descriptor) >= 0) Unit
        input.endStructure(descriptor)
        return StoryChannel()
    }

    override fun serialize(encoder: Encoder, value: StoryChannel) {
        val output = encoder.beginStructure(descriptor)
        output.endStructure(descriptor)
    }

    companion object {
        /** The shared instance. */
        @JvmField
        val instance = StoryChannelSerializer()

        private val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.quaranix.messenger.android.io.model.send.StoryChannel", instance, 0)
    }
}
