/*
 * Converts a ChannelNestedUser to and from a six-element structure through kotlinx.serialization,
 * with "user" required and the other five elements optional. deserialize reads the elements either
 * in one fixed-order pass or by index lookup, recording each one seen in a bit mask. It then fails
 * if "user" was not seen and fills unseen optional fields with their defaults. serialize always
 * writes "user" and writes each optional field only when it differs from its default or the format
 * asks for defaults. The element order in descriptor, childSerializers and both methods must stay
 * the same.
 */
package app.serialization

import app.model.ChannelNestedUser

import app.model.response.ContactResponse
import app.model.response.ContactResponseSerializer
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(InternalSerializationApi::class)
object ChannelNestedUserSerializer : GeneratedSerializer<ChannelNestedUser> {
    override val descriptor: SerialDescriptor =
        object : PluginGeneratedSerialDescriptor("com.quaranix.messenger.android.io.model.receive.ChannelResponse.NestedUser", this, 6) {
            init {
                addElement("user", false)
                addElement("role", true)
                addElement("active", true)
                addElement("deleted", true)
                addElement("muted", true)
                addElement("unreadCount", true)
            }
        }

    /**
     * Array positions line up with descriptor indexes: position 0 is the ContactResponse
     * serializer for "user" and position 5 the Long serializer for "unreadCount".
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        return arrayOf(
            ContactResponseSerializer,
            String.serializer(),
            Boolean.serializer(),
            Boolean.serializer(),
            Boolean.serializer(),
            Long.serializer(),
        )
    }

    override fun deserialize(decoder: Decoder): ChannelNestedUser {
        var user: ContactResponse? = null
        var role = ""
        var active = false
        var deleted = false
        var muted = false
        var unreadCount: Long = 0
        var flag: Boolean
        // Bit mask of the elements that were read from the input
        var index = 0
        val input: CompositeDecoder = decoder.beginStructure(descriptor)
        // When the format guarantees every element in declared order, each is read once and the
        // mask is set to 0x3F, the six low bits, marking all six present.
        if (input.decodeSequentially()) {
            user = input.decodeSerializableElement(
                descriptor,
                0,
                ContactResponseSerializer,
                null,
            )
            role = input.decodeStringElement(descriptor, 1)
            active = input.decodeBooleanElement(descriptor, 2)
            deleted = input.decodeBooleanElement(descriptor, 3)
            muted = input.decodeBooleanElement(descriptor, 4)
            unreadCount = input.decodeLongElement(descriptor, 5)
            index = 0x0000_003F
        } else {
            flag = true
            while (flag) {
                // Elements may arrive in any order; each case decodes one element and sets bit n
                // for index n, so reading "muted" (index 4) sets 1 shl 4 = 0x10. An index outside
                // 0..5 raises UnknownFieldException.
                val nestedIndex = input.decodeElementIndex(descriptor)
                when (nestedIndex) {
                    CompositeDecoder.DECODE_DONE -> {
                        flag = false
                    }
                    0 -> {
                        // A repeated "user" key is decoded again with the earlier result passed as
                        // the previous value.
                        user = input.decodeSerializableElement(
                            descriptor,
                            0,
                            ContactResponseSerializer,
                            user,
                        )
                        index = index or 1
                    }
                    1 -> {
                        role = input.decodeStringElement(descriptor, 1)
                        index = index or 2
                    }
                    2 -> {
                        active = input.decodeBooleanElement(descriptor, 2)
                        index = index or (1 shl 2)
                    }
                    3 -> {
                        deleted = input.decodeBooleanElement(descriptor, 3)
                        index = index or (1 shl 3)
                    }
                    4 -> {
                        muted = input.decodeBooleanElement(descriptor, 4)
                        index = index or (1 shl 4)
                    }
                    5 -> {
                        unreadCount = input.decodeLongElement(descriptor, 5)
                        index = index or (1 shl 5)
                    }
                    else -> throw UnknownFieldException(nestedIndex)
                }
            }
        }
        input.endStructure(descriptor)
        // Bit 0 is the required "user"; if it is clear, throwMissingFieldException reports it from
        // the mask and the expected mask 1, so the user!! below is reached only after "user" was
        // decoded.
        if (0x0000_0001 != (index and 0x0000_0001)) {
            throwMissingFieldException(index, 1, descriptor)
        }
        return ChannelNestedUser().also {
            it.user = user!!
            // Each optional field takes the decoded value only when its bit is set, else its
            // default; with a mask of 0x05, only user and active come from the input, and role
            // stays "".
            it.role = if (index and 0x0000_0002 == 0) "" else role
            it.active = if (index and 0x0000_0004 == 0) false else active
            it.deleted = if (index and 0x0000_0008 == 0) false else deleted
            it.muted = if (index and 0x0000_0010 == 0) false else muted
            it.unreadCount = if (index and 0x0000_0020 == 0) 0L else unreadCount
        }
    }

    override fun serialize(encoder: Encoder, value: ChannelNestedUser) {
        val output: CompositeEncoder = encoder.beginStructure(descriptor)
        // "user" is written unconditionally, matching its required flag in the descriptor.
        output.encodeSerializableElement(
            descriptor,
            0,
            ContactResponseSerializer,
            value.user,
        )
        // Optional elements are left out when they equal the same defaults deserialize falls back
        // to ("", false, 0L), unless the encoder asks for defaults, so an omitted field decodes
        // back to the same value.
        if (output.shouldEncodeElementDefault(descriptor, 1) || value.role != "") {
            output.encodeStringElement(descriptor, 1, value.role)
        }
        if (output.shouldEncodeElementDefault(descriptor, 2) || value.active != false) {
            output.encodeBooleanElement(descriptor, 2, value.active)
        }
        if (output.shouldEncodeElementDefault(descriptor, 3) || value.deleted != false) {
            output.encodeBooleanElement(descriptor, 3, value.deleted)
        }
        if (output.shouldEncodeElementDefault(descriptor, 4) || value.muted != false) {
            output.encodeBooleanElement(descriptor, 4, value.muted)
        }
        if (output.shouldEncodeElementDefault(descriptor, 5) || value.unreadCount != 0L) {
            output.encodeLongElement(descriptor, 5, value.unreadCount)
        }
        output.endStructure(descriptor)
    }
}
