package app.serialization

import com.quaranix.messenger.android.io.model.receive.CommentTargetResponse
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

/**
 * Serializer for CommentTargetResponse. It has no known elements: every key is an unknown field.
 */
class CommentTargetResponseSerializer : GeneratedSerializer<CommentTargetResponse> {
    override val descriptor: SerialDescriptor get() = Companion.descriptor

    override fun childSerializers(): Array<KSerializer<*>> = arrayOf()

    override fun deserialize(decoder: Decoder): CommentTargetResponse {
        val input = decoder.beginStructure(descriptor)
        while (input.decodeElementIndex(descriptor) >= 0) Unit
        input.endStructure(descriptor)
        return CommentTargetResponse()
    }

    override fun serialize(encoder: Encoder, value: CommentTargetResponse) {
        val output = encoder.beginStructure(descriptor)
        output.endStructure(descriptor)
    }

    companion object {
        /** The shared instance. */
        @JvmField
        val instance = CommentTargetResponseSerializer()

        private val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.quaranix.messenger.android.io.model.receive.CommentTargetResponse", instance, 0)
    }
}
