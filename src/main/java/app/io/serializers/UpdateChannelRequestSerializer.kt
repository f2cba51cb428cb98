package app.io.serializers

import com.quaranix.messenger.android.io.model.send.UpdateChannelRequest
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

/**
 * Serializer for UpdateChannelRequest; name and memberIds are required.
 */
class UpdateChannelRequestSerializer : GeneratedSerializer<UpdateChannelRequest> {
    override val descriptor: SerialDescriptor get() = Companion.descriptor

    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(String.serializer(), ListSerializer(String.serializer()))

    override fun deserialize(decoder: Decoder): UpdateChannelRequest {
        var name: String? = null
        var memberIds: List<String>? = null
        var seen = 0
        val input = decoder.beginStructure(descriptor)
        loop@ while (true) {
            when (val index = input.decodeElementIndex(descriptor)) {
                0 -> {
                    name = input.decodeSerializableElement(descriptor, 0, String.serializer())
                    seen = seen or 1
                }
                1 -> {
                    memberIds = input.decodeSerializableElement(descriptor, 1, ListSerializer(String.serializer()))
                    seen = seen or 2
                }
                CompositeDecoder.DECODE_DONE -> break@loop
                else -> throw UnknownFieldException(index)
            }
        }
        input.endStructure(descriptor)
        if (3 != (3 and seen)) throwMissingFieldException(seen, 3, descriptor)
        return UpdateChannelRequest(name as String, memberIds as List<String>)
    }

    override fun serialize(encoder: Encoder, value: UpdateChannelRequest) {
        val output = encoder.beginStructure(descriptor)
        output.encodeSerializableElement(descriptor, 0, String.serializer(), value.name)
        output.encodeSerializableElement(descriptor, 1, ListSerializer(String.serializer()), value.memberIds)
        output.endStructure(descriptor)
    }

    companion object {
        /** The shared instance. */
        @JvmField
        val instance = UpdateChannelRequestSerializer()

        private val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.quaranix.messenger.android.io.model.send.UpdateChannelRequest", instance, 2).apply {
            addElement("name", false)
            addElement("memberIds", false)
        }
    }
}
