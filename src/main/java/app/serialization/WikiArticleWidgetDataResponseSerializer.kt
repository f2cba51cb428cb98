package app.serialization

import com.quaranix.messenger.android.io.model.receive.WikiArticleWidgetDataResponse
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

/**
 * Serializer for WikiArticleWidgetDataResponse. It has no known elements: every key is an unknown field.
 */
object WikiArticleWidgetDataResponseSerializer : GeneratedSerializer<WikiArticleWidgetDataResponse> {
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.quaranix.messenger.android.io.model.receive.WikiArticleWidgetDataResponse", this, 0)

    override fun childSerializers(): Array<KSerializer<*>> = arrayOf()

    override fun deserialize(decoder: Decoder): WikiArticleWidgetDataResponse {
        val input = decoder.beginStructure(descriptor)
        while (input.decodeElementIndex(descriptor) >= 0) Unit
        input.endStructure(descriptor)
        return WikiArticleWidgetDataResponse()
    }

    override fun serialize(encoder: Encoder, value: WikiArticleWidgetDataResponse) {
        val output = encoder.beginStructure(descriptor)
        output.endStructure(descriptor)
    }
}
