/*
 * Reads and writes MessageContent as one optional, nullable string. A missing or null text decodes
 * to null, and encoding skips a null text unless the format asks for defaults.
 */
package app.io.serializers

import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

/**
 * Serializer for MessageContent; text is optional.
 */
class MessageContentSerializer : GeneratedSerializer<MessageContent> {
    /**
     * true marks text as optional, so input without it decodes without error.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.quaranix.messenger.android.io.model.send.MessageContent", this, 1).apply {
        addElement("text", true)
    }

    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(kotlinx.serialization.internal.StringSerializer.nullable)

    override fun deserialize(decoder: Decoder): MessageContent {
        var seen = 0
        var text: String? = null
        val input = decoder.beginStructure(descriptor)
        loop@ while (true) {
            when (val index = input.decodeElementIndex(descriptor)) {
                0 -> {
                    text = input.decodeNullableSerializableElement(descriptor, 0, kotlinx.serialization.internal.StringSerializer, text)
                    // Bit 1 is set even for an explicit null.
                    seen = seen or 1
                }
                CompositeDecoder.DECODE_DONE -> break@loop
                else -> throw UnknownFieldException(index)
            }
        }
        input.endStructure(descriptor)
        // The mask is passed on but not checked, since text may be absent.
        return MessageContent(seen, text)
    }

    override fun serialize(encoder: Encoder, value: MessageContent) {
        val output = encoder.beginStructure(descriptor)
        // With Json's default settings, MessageContent(null) encodes as {}; with encodeDefaults
        // on, it encodes as {"text":null}; a non-null text is always written.
        if (output.shouldEncodeElementDefault(descriptor, 0) || value.text != null) output.encodeNullableSerializableElement(descriptor, 0, kotlinx.serialization.internal.StringSerializer, value.text)
        output.endStructure(descriptor)
    }

    /**
     * Shared with SendMessageRequestSerializer, which encodes the nested content through it.
     */
    companion object {
        /** The shared instance. */
        @JvmField
        val instance = MessageContentSerializer()
    }
}
