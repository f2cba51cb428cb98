/*
 * Maps JwtResponse to a structure with one optional element, token, a String that may be null.
 * Decoding accepts input with or without the token and passes whatever was read, or null, to the
 * constructor. Encoding writes the token only when it is present or the format encodes defaults.
 */
package app.serialization

import com.quaranix.messenger.android.io.model.receive.JwtResponse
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
 * Serializer for JwtResponse; the token may be absent.
 */
object JwtResponseSerializer : GeneratedSerializer<JwtResponse> {
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.quaranix.messenger.android.io.model.receive.JwtResponse", this, 1).apply {
        // Marked optional, so a response lacking token decodes instead of failing with a
        // missing-field error.
        addElement("token", true)
    }

    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(String.serializer().nullable)

    override fun deserialize(decoder: Decoder): JwtResponse {
        var token: String? = null
        var seen = 0
        val input = decoder.beginStructure(descriptor)
        loop@ while (true) {
            when (val index = input.decodeElementIndex(descriptor)) {
                0 -> {
                    token = input.decodeSerializableElement(descriptor, 0, String.serializer().nullable)
                    seen = seen or 1
                }
                // DECODE_DONE ends reading; any index other than 0 raises UnknownFieldException.
                CompositeDecoder.DECODE_DONE -> break@loop
                else -> throw UnknownFieldException(index)
            }
        }
        input.endStructure(descriptor)
        return JwtResponse(token)
    }

    override fun serialize(encoder: Encoder, value: JwtResponse) {
        val output = encoder.beginStructure(descriptor)
        // A null token is left out under Json's default settings, so JwtResponse(null) encodes as
        // {} and JwtResponse("x") as {"token":"x"}.
        if (output.shouldEncodeElementDefault(descriptor, 0) || value.token != null) output.encodeSerializableElement(descriptor, 0, String.serializer().nullable, value.token)
        output.endStructure(descriptor)
    }
}
