/*
 * Converts AuthServiceLogout to and from its one boolean, success, passing the constructor a
 * bitmask that says whether success was present.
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
 * Serializer for AuthServiceLogout, the web page's report of a logout; success is required.
 */
object AuthServiceLogoutSerializer : GeneratedSerializer<AuthServiceLogout> {
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("weblogin.AuthServiceLogout", this, 1).apply {
        // The false flag marks success as a required element in the descriptor.
        addElement("success", false)
    }

    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(Boolean.serializer())

    override fun deserialize(decoder: Decoder): AuthServiceLogout {
        // With no success field in the input, seen stays 0 and success stays false; this method
        // raises no missing-field error itself and passes the bitmask on as is.
        var seen = 0
        var success = false
        val input = decoder.beginStructure(descriptor)
        loop@ while (true) {
            // Index 0 is the only element; any other index besides DECODE_DONE raises
            // UnknownFieldException.
            when (val index = input.decodeElementIndex(descriptor)) {
                0 -> {
                    success = input.decodeBooleanElement(descriptor, 0)
                    seen = seen or 1
                }
                CompositeDecoder.DECODE_DONE -> break@loop
                else -> throw UnknownFieldException(index)
            }
        }
        input.endStructure(descriptor)
        return AuthServiceLogout(seen, success)
    }

    override fun serialize(encoder: Encoder, value: AuthServiceLogout) {
        val output = encoder.beginStructure(descriptor)
        // Always writes success, even when the decoded object had it absent.
        output.encodeBooleanElement(descriptor, 0, value.success)
        output.endStructure(descriptor)
    }
}
