/*
 * Converts AuthServiceLogin to and from its three booleans, success, sso and global, and records
 * which of them the input actually carried as a bitmask handed to the constructor.
 */
package weblogin

import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

/**
 * Serializer for AuthServiceLogin, the web page's report of a finished login; every field is optional.
 */
object AuthServiceLoginSerializer : GeneratedSerializer<AuthServiceLogin> {
    /**
     * The true flag marks each element optional, so input lacking it still decodes.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("weblogin.AuthServiceLogin", this, 3).apply {
        addElement("success", true)
        addElement("sso", true)
        addElement("global", true)
    }

    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(Boolean.serializer(), Boolean.serializer(), Boolean.serializer())

    override fun deserialize(decoder: Decoder): AuthServiceLogin {
        // Bit n is set when element n was read; for input with only sso and global, seen ends as
        // 0b110, that is 6.
        var seen = 0
        val values = BooleanArray(3)
        val input = decoder.beginStructure(descriptor)
        loop@ while (true) {
            when (val index = input.decodeElementIndex(descriptor)) {
                0, 1, 2 -> {
                    values[index] = input.decodeBooleanElement(descriptor, index)
                    seen = seen or (1 shl index)
                }
                CompositeDecoder.DECODE_DONE -> break@loop
                else -> throw UnknownFieldException(index)
            }
        }
        input.endStructure(descriptor)
        // Absent fields stay false in values; the bitmask travels with them as the constructor's
        // first argument.
        return AuthServiceLogin(seen, values[0], values[1], values[2])
    }

    override fun serialize(encoder: Encoder, value: AuthServiceLogin) {
        val output = encoder.beginStructure(descriptor)
        // Encoding always writes all three fields, whether or not they were present when decoded.
        output.encodeBooleanElement(descriptor, 0, value.success)
        output.encodeBooleanElement(descriptor, 1, value.sso)
        output.encodeBooleanElement(descriptor, 2, value.global)
        output.endStructure(descriptor)
    }
}
