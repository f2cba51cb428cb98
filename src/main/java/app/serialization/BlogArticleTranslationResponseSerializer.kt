/*
 * Reads and writes BlogArticleTranslationResponse as one required string element. Decoding
 * collects the value into a nullable holder and fails with a missing-field error when it never
 * arrived; encoding always writes it.
 */
package app.serialization

import com.quaranix.messenger.android.io.model.receive.BlogArticleTranslationResponse
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

/**
 * Serializer for BlogArticleTranslationResponse; languageKey is required.
 */
object BlogArticleTranslationResponseSerializer : GeneratedSerializer<BlogArticleTranslationResponse> {
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.quaranix.messenger.android.io.model.receive.BlogArticleTranslationResponse", this, 1).apply {
        addElement("languageKey", false)
    }

    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(String.serializer())

    override fun deserialize(decoder: Decoder): BlogArticleTranslationResponse {
        // The holder is nullable only so the missing case can be told apart before the required
        // check.
        var languageKey: String? = null
        var seen = 0
        val input = decoder.beginStructure(descriptor)
        loop@ while (true) {
            when (val index = input.decodeElementIndex(descriptor)) {
                0 -> {
                    languageKey = input.decodeSerializableElement(descriptor, 0, String.serializer())
                    seen = seen or 1
                }
                CompositeDecoder.DECODE_DONE -> break@loop
                else -> throw UnknownFieldException(index)
            }
        }
        input.endStructure(descriptor)
        // Tests bit 0 of seen: {} leaves seen at 0, so 1 and 0 is 0 and decoding fails against the
        // required mask 1.
        if (1 != (1 and seen)) throwMissingFieldException(seen, 1, descriptor)
        // Once the check has passed, languageKey was read by a non-null string serializer, so the
        // cast cannot meet null.
        return BlogArticleTranslationResponse(languageKey as String)
    }

    override fun serialize(encoder: Encoder, value: BlogArticleTranslationResponse) {
        val output = encoder.beginStructure(descriptor)
        // Always written, with no default to compare against, since the element is required.
        output.encodeSerializableElement(descriptor, 0, String.serializer(), value.languageKey)
        output.endStructure(descriptor)
    }
}
