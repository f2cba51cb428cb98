/*
 * Reads and writes AppSettingsResponse, whose single optional element is a nullable list of
 * strings. An absent element and an explicit null both give null.
 */
package app.serialization

import com.quaranix.messenger.android.io.model.receive.AppSettingsResponse
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

/**
 * Serializer of AppSettingsResponse.
 */
object AppSettingsResponseSerializer : GeneratedSerializer<AppSettingsResponse> {
    /**
     * Element 0, translatedContent, is optional, so {} decodes to AppSettingsResponse(null).
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.quaranix.messenger.android.io.model.receive.AppSettingsResponse", this, 1).apply {
        addElement("translatedContent", true)
    }

    /**
     * The list serializer is wrapped in nullable so the element may hold null as well as a list.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(ListSerializer(StringSerializer).nullable)

    override fun deserialize(decoder: Decoder): AppSettingsResponse {
        var seen = 0
        var translatedContent: List<String>? = null
        val input = decoder.beginStructure(descriptor)
        loop@ while (true) {
            when (val index = input.decodeElementIndex(descriptor)) {
                0 -> {
                    // A new ListSerializer(StringSerializer) is built for each read. A null is
                    // decoded directly, and otherwise the list goes to that serializer, e.g.
                    // ["en","de"] gives a two-entry list.
                    translatedContent = input.decodeNullableSerializableElement(descriptor, 0, ListSerializer(StringSerializer), translatedContent)
                    seen = seen or 1
                }
                CompositeDecoder.DECODE_DONE -> break@loop
                else -> throw UnknownFieldException(index)
            }
        }
        input.endStructure(descriptor)
        return AppSettingsResponse(translatedContent)
    }

    override fun serialize(encoder: Encoder, value: AppSettingsResponse) {
        val output = encoder.beginStructure(descriptor)
        // A null list is skipped unless the format encodes defaults, since null is also what
        // deserialize falls back to.
        if (output.shouldEncodeElementDefault(descriptor, 0) || value.translatedContent != null) output.encodeNullableSerializableElement(descriptor, 0, ListSerializer(StringSerializer), value.translatedContent)
        output.endStructure(descriptor)
    }
}
