/*
 * Reads and writes TranslateRequest with three string elements: targetLanguage and text are
 * required, and textType is optional and nullable. deserialize takes the elements in whatever
 * order the decoder reports them and sets one bit per element in seen. It then checks that both
 * required bits are present before building the request. serialize always writes the two required
 * elements and leaves textType out when it is null, unless the format asks for defaults.
 */
package app.io.serializers

import com.quaranix.messenger.android.io.model.send.TranslateRequest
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
import kotlinx.serialization.internal.throwMissingFieldException

/**
 * Serializer for TranslateRequest; textType may be left out (null).
 */
class TranslateRequestSerializer : GeneratedSerializer<TranslateRequest> {
    override val descriptor: SerialDescriptor get() = Companion.descriptor

    /**
     * The order matches element indexes 0, 1 and 2 of the descriptor.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(String.serializer(), String.serializer(), String.serializer().nullable)

    override fun deserialize(decoder: Decoder): TranslateRequest {
        var targetLanguage: String? = null
        var text: String? = null
        var textType: String? = null
        var seen = 0
        val input = decoder.beginStructure(descriptor)
        loop@ while (true) {
            when (val index = input.decodeElementIndex(descriptor)) {
                0 -> {
                    targetLanguage = input.decodeSerializableElement(descriptor, 0, String.serializer())
                    seen = seen or 1
                }
                1 -> {
                    text = input.decodeSerializableElement(descriptor, 1, String.serializer())
                    seen = seen or 2
                }
                2 -> {
                    textType = input.decodeSerializableElement(descriptor, 2, String.serializer().nullable)
                    seen = seen or 4
                }
                CompositeDecoder.DECODE_DONE -> break@loop
                else -> throw UnknownFieldException(index)
            }
        }
        input.endStructure(descriptor)
        // Mask 3 covers targetLanguage (bit 1) and text (bit 2); textType (bit 4) is not required.
        // Input with only targetLanguage and textType gives seen 5, and 3 and 5 gives 1, so the
        // call throws and names text as missing.
        if (3 != (3 and seen)) throwMissingFieldException(seen, 3, descriptor)
        // When the input has no textType, it stays null here.
        return TranslateRequest(targetLanguage as String, text as String, textType)
    }

    override fun serialize(encoder: Encoder, value: TranslateRequest) {
        val output = encoder.beginStructure(descriptor)
        output.encodeSerializableElement(descriptor, 0, String.serializer(), value.targetLanguage)
        output.encodeSerializableElement(descriptor, 1, String.serializer(), value.text)
        // A null textType is skipped unless shouldEncodeElementDefault returns true, as with Json
        // and encodeDefaults. Reading such output back yields null again, because the element is
        // optional.
        if (output.shouldEncodeElementDefault(descriptor, 2) || value.textType != null) output.encodeSerializableElement(descriptor, 2, String.serializer().nullable, value.textType)
        output.endStructure(descriptor)
    }

    companion object {
        /** The shared instance. */
        @JvmField
        val instance = TranslateRequestSerializer()

        private val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.quaranix.messenger.android.io.model.send.TranslateRequest", instance, 3).apply {
            addElement("targetLanguage", false)
            addElement("text", false)
            // true marks textType optional, so decoding can finish without it and the mask check
            // above ignores it.
            addElement("textType", true)
        }
    }
}
