package app.serialization

import com.quaranix.messenger.android.io.model.receive.FileDetailsResponse
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

/**
 * Serializer for FileDetailsResponse. It has no known elements: every key is an unknown field.
 */
object FileDetailsResponseSerializer : GeneratedSerializer<FileDetailsResponse> {
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.quaranix.messenger.android.io.model.receive.FileDetailsResponse", this, 0)

    override fun childSerializers(): Array<KSerializer<*>> = arrayOf()

    override fun deserialize(decoder: Decoder): FileDetailsResponse {
        val input = decoder.beginStructure(descriptor)
        while (input.decodeElementIndex(descriptor) >= 0) Unit
        input.endStructure(descriptor)
        return FileDetailsResponse()
    }

    override fun serialize(encoder: Encoder, value: FileDetailsResponse) {
        val output = encoder.beginStructure(descriptor)
        output.endStructure(descriptor)
    }
}
