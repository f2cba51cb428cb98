package app.serialization

import com.quaranix.messenger.android.io.model.receive.FeatureV2Response
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

/**
 * Serializer for FeatureV2Response. It has no known elements: every key is an unknown field.
 */
class FeatureV2ResponseSerializer : GeneratedSerializer<FeatureV2Response> {
    override val descriptor: SerialDescriptor get() = Companion.descriptor

    override fun childSerializers(): Array<KSerializer<*>> = arrayOf()

    override fun deserialize(decoder: Decoder): FeatureV2Response {
        val input = decoder.beginStructure(descriptor)
        while (input.decodeElementIndex(descriptor) >= 0) Unit
        input.endStructure(descriptor)
        return FeatureV2Response()
    }

    override fun serialize(encoder: Encoder, value: FeatureV2Response) {
        val output = encoder.beginStructure(descriptor)
        output.endStructure(descriptor)
    }

    companion object {
        /** The shared instance. */
        @JvmField
        val instance = FeatureV2ResponseSerializer()

        private val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.quaranix.messenger.android.io.model.receive.FeatureV2Response", instance, 0)
    }
}
