package app.io.serializers

import com.quaranix.messenger.android.io.model.send.PollVotesSelectedAnswerRequest
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

/**
 * Serializer for PollVotesSelectedAnswerRequest. It has no known elements: every key is an unknown field.
 */
class PollVotesSelectedAnswerRequestSerializer : GeneratedSerializer<PollVotesSelectedAnswerRequest> {
    override val descriptor: SerialDescriptor get() = Companion.descriptor

    override fun childSerializers(): Array<KSerializer<*>> = arrayOf()

    override fun deserialize(decoder: Decoder): PollVotesSelectedAnswerRequest {
        val input = decoder.beginStructure(descriptor)
        while (input.decodeElementIndex(descriptor) >= 0) Unit
        input.endStructure(descriptor)
        return PollVotesSelectedAnswerRequest()
    }

    override fun serialize(encoder: Encoder, value: PollVotesSelectedAnswerRequest) {
        val output = encoder.beginStructure(descriptor)
        output.endStructure(descriptor)
    }

    companion object {
        /** The shared instance. */
        @JvmField
        val instance = PollVotesSelectedAnswerRequestSerializer()

        private val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.quaranix.messenger.android.io.model.send.PollVotesSelectedAnswerRequest", instance, 0)
    }
}
