package app.serialization

import com.quaranix.messenger.android.io.model.receive.ForbiddenErrorResponse
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

/**
 * Serializer for ForbiddenErrorResponse. It has no known elements: every key is an unknown field.
 */
object ForbiddenErrorResponseSerializer : GeneratedSerializer<ForbiddenErrorResponse> {
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.quaranix.messenger.android.io.model.receive.ForbiddenErrorResponse", this, 0)

    override fun childSerializers(): Array<KSerializer<*>> = arrayOf()

    override fun deserialize(decoder: Decoder): ForbiddenErrorResponse {
        val input = decoder.beginStructure(descriptor)
        while (input.decodeElementIndex(descriptor) >= 0) Unit
        input.endStructure(descriptor)
        return ForbiddenErrorResponse()
    }

    override fun serialize(encoder: Encoder, value: ForbiddenErrorResponse) {
        val output = encoder.beginStructure(descriptor)
        output.endStructure(descriptor)
    }
}
