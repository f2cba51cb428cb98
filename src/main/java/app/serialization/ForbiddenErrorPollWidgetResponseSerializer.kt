package app.serialization

import com.quaranix.messenger.android.io.model.receive.ForbiddenErrorPollWidgetResponse
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

/**
 * Serializer for ForbiddenErrorPollWidgetResponse. It has no known elements: every key is an unknown field.
 */
object ForbiddenErrorPollWidgetResponseSerializer : GeneratedSerializer<ForbiddenErrorPollWidgetResponse> {
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.quaranix.messenger.android.io.model.receive.ForbiddenErrorPollWidgetResponse", this, 0)

    override fun childSerializers(): Array<KSerializer<*>> = arrayOf()

    override fun deserialize(decoder: Decoder): ForbiddenErrorPollWidgetResponse {
        val input = decoder.beginStructure(descriptor)
        while (input.decodeElementIndex(descriptor) >= 0) Unit
        input.endStructure(descriptor)
        return ForbiddenErrorPollWidgetResponse()
    }

    override fun serialize(encoder: Encoder, value: ForbiddenErrorPollWidgetResponse) {
        val output = encoder.beginStructure(descriptor)
        output.endStructure(descriptor)
    }
}
