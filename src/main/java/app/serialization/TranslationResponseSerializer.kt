/*
 * Converts TranslationResponse, made of a nullable key and a nullable translation string, to and
 * from a structured encoding. Both elements are optional: decoding leaves absent ones null, so
 * input holding only key gives TranslationResponse(key, null). The descriptor lives in the
 * companion next to the shared instance, and every instance reads it through a getter.
 */
package app.serialization

import com.quaranix.messenger.android.io.model.receive.TranslationResponse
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
 * Serializer for TranslationResponse; both elements may be left out.
 */
class TranslationResponseSerializer : GeneratedSerializer<TranslationResponse> {
    /**
     * Resolves to the companion descriptor, so all instances share one element layout.
     */
    override val descriptor: SerialDescriptor get() = Companion.descriptor

    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(String.serializer().nullable, String.serializer().nullable)

    override fun deserialize(decoder: Decoder): TranslationResponse {
        var key: String? = null
        var translation: String? = null
        var seen = 0
        val input = decoder.beginStructure(descriptor)
        loop@ while (true) {
            // Index 0 is key and index 1 is translation, following the addElement order in the
            // companion. Any other index except DECODE_DONE throws UnknownFieldException.
            when (val index = input.decodeElementIndex(descriptor)) {
                0 -> {
                    key = input.decodeSerializableElement(descriptor, 0, String.serializer().nullable)
                    seen = seen or 1
                }
                1 -> {
                    translation = input.decodeSerializableElement(descriptor, 1, String.serializer().nullable)
                    seen = seen or 2
                }
                CompositeDecoder.DECODE_DONE -> break@loop
                else -> throw UnknownFieldException(index)
            }
        }
        input.endStructure(descriptor)
        return TranslationResponse(key, translation)
    }

    override fun serialize(encoder: Encoder, value: TranslationResponse) {
        val output = encoder.beginStructure(descriptor)
        // An element is skipped only when it is null and the encoder does not want defaults. An
        // empty string is not null, so it is always written.
        if (output.shouldEncodeElementDefault(descriptor, 0) || value.key != null) output.encodeSerializableElement(descriptor, 0, String.serializer().nullable, value.key)
        if (output.shouldEncodeElementDefault(descriptor, 1) || value.translation != null) output.encodeSerializableElement(descriptor, 1, String.serializer().nullable, value.translation)
        output.endStructure(descriptor)
    }

    companion object {
        /** The shared instance. */
        @JvmField
        val instance = TranslationResponseSerializer()

        /**
         * Built after instance is assigned, so the descriptor refers to the constructed
         * serializer. The count 2 matches the two elements added.
         */
        private val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.quaranix.messenger.android.io.model.receive.TranslationResponse", instance, 2).apply {
            addElement("key", true)
            addElement("translation", true)
        }
    }
}
