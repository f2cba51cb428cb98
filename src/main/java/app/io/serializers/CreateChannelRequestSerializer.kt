/*
 * Reads and writes a CreateChannelRequest as a userId, a nullable name, a channel type and a list
 * of member ids. Decoding records in a mask which of the four elements appeared and hands it, with
 * the possibly null values, to CreateChannelRequest; encoding writes all four in index order and
 * includes name when it is null.
 */
package app.io.serializers

import com.quaranix.messenger.android.io.model.send.CreateChannelRequest
import com.quaranix.messenger.android.io.persistence.data.ChannelType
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
 * Serializer for CreateChannelRequest; every element is required, name may be null.
 */
class CreateChannelRequestSerializer : GeneratedSerializer<CreateChannelRequest> {
    /**
     * Built once per serializer; it reads and writes ChannelType by constant name, and a name that
     * matches no constant fails decoding.
     */
    private val channelTypeSerializer: KSerializer<ChannelType> =
        kotlinx.serialization.internal.createSimpleEnumSerializer("com.quaranix.messenger.android.io.persistence.data.ChannelType", ChannelType.values())

    /**
     * None of the elements is optional; indexes 0 to 3 must line up with childSerializers,
     * deserialize and serialize.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.quaranix.messenger.android.io.model.send.CreateChannelRequest", this, 4).apply {
        addElement("userId", false)
        addElement("name", false)
        addElement("type", false)
        addElement("memberIds", false)
    }

    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(kotlinx.serialization.internal.StringSerializer, kotlinx.serialization.internal.StringSerializer.nullable, channelTypeSerializer, ListSerializer(kotlinx.serialization.internal.StringSerializer))

    override fun deserialize(decoder: Decoder): CreateChannelRequest {
        var seen = 0
        var userId: String? = null
        var name: String? = null
        var type: ChannelType? = null
        var memberIds: List<String>? = null
        val input = decoder.beginStructure(descriptor)
        loop@ while (true) {
            when (val index = input.decodeElementIndex(descriptor)) {
                0 -> {
                    userId = input.decodeStringElement(descriptor, 0)
                    seen = seen or 1
                }
                1 -> {
                    // A null on the wire still sets bit 2, so a name that is present but null and
                    // a missing name differ in the mask.
                    name = input.decodeNullableSerializableElement(descriptor, 1, kotlinx.serialization.internal.StringSerializer, name)
                    seen = seen or 2
                }
                2 -> {
                    // The previous value is passed through as the decoder API requires; it is null
                    // unless the element repeats.
                    type = input.decodeSerializableElement(descriptor, 2, channelTypeSerializer, type)
                    seen = seen or 4
                }
                3 -> {
                    memberIds = input.decodeSerializableElement(descriptor, 3, ListSerializer(kotlinx.serialization.internal.StringSerializer), memberIds)
                    // The bits are 1, 2, 4 and 8 by index; all four present gives 15, and a
                    // request without memberIds gives 7.
                    seen = seen or 8
                }
                CompositeDecoder.DECODE_DONE -> break@loop
                else -> throw UnknownFieldException(index)
            }
        }
        input.endStructure(descriptor)
        // Elements that never appeared are still null here; the mask tells CreateChannelRequest
        // which ones they are.
        return CreateChannelRequest(seen, userId, name, type, memberIds)
    }

    override fun serialize(encoder: Encoder, value: CreateChannelRequest) {
        val output = encoder.beginStructure(descriptor)
        output.encodeStringElement(descriptor, 0, value.userId)
        // Writes name even when it is null, rather than leaving the key out.
        output.encodeNullableSerializableElement(descriptor, 1, kotlinx.serialization.internal.StringSerializer, value.name)
        output.encodeSerializableElement(descriptor, 2, channelTypeSerializer, value.type)
        output.encodeSerializableElement(descriptor, 3, ListSerializer(kotlinx.serialization.internal.StringSerializer), value.memberIds)
        output.endStructure(descriptor)
    }

    companion object {
        /** The shared instance. */
        @JvmField
        val instance = CreateChannelRequestSerializer()
    }
}
