package app.serialization

import com.quaranix.messenger.android.io.model.receive.SearchAggregationsResponse
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

/**
 * Serializer for SearchAggregationsResponse. It has no known elements: every key is an unknown field.
 */
class SearchAggregationsResponseSerializer : GeneratedSerializer<SearchAggregationsResponse> {
    override val descriptor: SerialDescriptor get() = Companion.descriptor

    override fun childSerializers(): Array<KSerializer<*>> = arrayOf()

    override fun deserialize(decoder: Decoder): SearchAggregationsResponse {
        val input = decoder.beginStructure(descriptor)
        while (input.decodeElementIndex(descriptor) >= 0) Unit
        input.endStructure(descriptor)
        return SearchAggregationsResponse()
    }

    override fun serialize(encoder: Encoder, value: SearchAggregationsResponse) {
        val output = encoder.beginStructure(descriptor)
        output.endStructure(descriptor)
    }

    companion object {
        /** The shared instance. */
        @JvmField
        val instance = SearchAggregationsResponseSerializer()

        private val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.quaranix.messenger.android.io.model.receive.SearchAggregationsResponse", instance, 0)
    }
}
