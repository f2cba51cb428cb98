/*
 * Reads and writes a SendMessageRequest made of an id string, a nested MessageContent and a list
 * of AttachmentRequest, with each nested part going through that type's shared serializer
 * instance. Decoding collects the values and a presence mask for SendMessageRequest's decoding
 * constructor; encoding always writes id and content but drops an empty attachment list.
 */
package app.io.serializers

import com.quaranix.messenger.android.io.model.send.SendMessageRequest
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

/**
 * Serializer for SendMessageRequest; id and content are required.
 */
class SendMessageRequestSerializer : GeneratedSerializer<SendMessageRequest> {
    /**
     * Only attachments is optional, so input with just id and content decodes.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.quaranix.messenger.android.io.model.send.SendMessageRequest", this, 3).apply {
        addElement("id", false)
        addElement("content", false)
        addElement("attachments", true)
    }

    /**
     * The index order here must match the descriptor: string, content, attachment list.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(kotlinx.serialization.internal.StringSerializer, MessageContentSerializer.instance, ListSerializer(AttachmentRequestSerializer.instance))

    override fun deserialize(decoder: Decoder): SendMessageRequest {
        var seen = 0
        var id: String? = null
        var content: MessageContent? = null
        var attachments: List<AttachmentRequest>? = null
        val input = decoder.beginStructure(descriptor)
        loop@ while (true) {
            when (val index = input.decodeElementIndex(descriptor)) {
                0 -> {
                    id = input.decodeStringElement(descriptor, 0)
                    seen = seen or 1
                }
                1 -> {
                    content = input.decodeSerializableElement(descriptor, 1, MessageContentSerializer.instance, content)
                    seen = seen or 2
                }
                2 -> {
                    // Each attachment goes through AttachmentRequestSerializer, so one that lacks
                    // id, type or name fails the whole message.
                    attachments = input.decodeSerializableElement(descriptor, 2, ListSerializer(AttachmentRequestSerializer.instance), attachments)
                    // The bits are 1, 2 and 4 by index; a message without attachments gives 3.
                    seen = seen or 4
                }
                CompositeDecoder.DECODE_DONE -> break@loop
                else -> throw UnknownFieldException(index)
            }
        }
        input.endStructure(descriptor)
        return SendMessageRequest(seen, id, content, attachments)
    }

    override fun serialize(encoder: Encoder, value: SendMessageRequest) {
        val output = encoder.beginStructure(descriptor)
        output.encodeStringElement(descriptor, 0, value.id)
        // Content is written even when its text is null; its own serializer then decides whether
        // text appears.
        output.encodeSerializableElement(descriptor, 1, MessageContentSerializer.instance, value.content)
        // Any empty list equals emptyList, so a message with no attachments leaves the key out
        // unless the format encodes defaults; one attachment or more is always written.
        if (output.shouldEncodeElementDefault(descriptor, 2) || value.attachments != emptyList<AttachmentRequest>()) output.encodeSerializableElement(descriptor, 2, ListSerializer(AttachmentRequestSerializer.instance), value.attachments)
        output.endStructure(descriptor)
    }

    companion object {
        /** The shared instance. */
        @JvmField
        val instance = SendMessageRequestSerializer()
    }
}
