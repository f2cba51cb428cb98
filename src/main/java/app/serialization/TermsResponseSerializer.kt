/*
 * Converts TermsResponse, made of three nullable strings url, title and text, to and from a
 * structured encoding. All three elements are optional: decoding starts each one at null and fills
 * only those the input contains, so an empty object yields TermsResponse(null, null, null).
 * Serialization skips each null element on its own, unless the encoder asks for defaults.
 */
package app.serialization

import com.quaranix.messenger.android.io.model.receive.TermsResponse
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

/**
 * Serializer for TermsResponse; every element may be left out.
 */
object TermsResponseSerializer : GeneratedSerializer<TermsResponse> {
    /**
     * The count 3 must match the addElement calls below. Each index must also match the branches
     * in deserialize and the calls in serialize.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.quaranix.messenger.android.io.model.receive.TermsResponse", this, 3).apply {
        addElement("url", true)
        addElement("title", true)
        addElement("text", true)
    }

    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(String.serializer().nullable, String.serializer().nullable, String.serializer().nullable)

    override fun deserialize(decoder: Decoder): TermsResponse {
        var url: String? = null
        var title: String? = null
        var text: String? = null
        var seen = 0
        val input = decoder.beginStructure(descriptor)
        loop@ while (true) {
            // Each branch stores into its own local, so a title that comes before url still lands
            // in the right field, and a repeated key overwrites the earlier value.
            when (val index = input.decodeElementIndex(descriptor)) {
                0 -> {
                    url = input.decodeSerializableElement(descriptor, 0, String.serializer().nullable)
                    seen = seen or 1
                }
                1 -> {
                    title = input.decodeSerializableElement(descriptor, 1, String.serializer().nullable)
                    seen = seen or 2
                }
                2 -> {
                    text = input.decodeSerializableElement(descriptor, 2, String.serializer().nullable)
                    seen = seen or 4
                }
                CompositeDecoder.DECODE_DONE -> break@loop
                else -> throw UnknownFieldException(index)
            }
        }
        input.endStructure(descriptor)
        // There is no missing-field check here: absent elements pass through as null.
        return TermsResponse(url, title, text)
    }

    override fun serialize(encoder: Encoder, value: TermsResponse) {
        val output = encoder.beginStructure(descriptor)
        // Each element is checked separately. For TermsResponse(null, "T", null) with defaults not
        // encoded, only title is written.
        if (output.shouldEncodeElementDefault(descriptor, 0) || value.url != null) output.encodeSerializableElement(descriptor, 0, String.serializer().nullable, value.url)
        if (output.shouldEncodeElementDefault(descriptor, 1) || value.title != null) output.encodeSerializableElement(descriptor, 1, String.serializer().nullable, value.title)
        if (output.shouldEncodeElementDefault(descriptor, 2) || value.text != null) output.encodeSerializableElement(descriptor, 2, String.serializer().nullable, value.text)
        output.endStructure(descriptor)
    }
}
