package app.serialization

import com.quaranix.messenger.android.io.model.receive.FeaturesResponseData
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

/**
 * Serializer for FeaturesResponseData. It has no known elements: every key is an unknown field.
 */
object FeaturesResponseDataSerializer : GeneratedSerializer<FeaturesResponseData> {
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.quaranix.messenger.android.io.model.receive.FeaturesResponseData", this, 0)

    override fun childSerializers(): Array<KSerializer<*>> = arrayOf()

    override fun deserialize(decoder: Decoder): FeaturesResponseData {
        val input = decoder.beginStructure(descriptor)
        while (input.decodeElementIndex(descriptor) >= 0) Unit
        input.endStructure(descriptor)
        return FeaturesResponseData()
    }

    override fun serialize(encoder: Encoder, value: FeaturesResponseData) {
        val output = encoder.beginStructure(descriptor)
        output.endStructure(descriptor)
    }
}
