/*
 * Reads and writes AuthProvider with six required elements: strings at indices 0, 1, 2 and 4 and
 * booleans at 3 and 5. Decoding gathers values into arrays indexed by element index, records each
 * arrival in a bit mask, and fails unless all six arrived. Encoding always writes all six in index
 * order. Callers reach the serializer through the shared instance, which gets its descriptor from
 * the companion.
 */
package app.serialization

import com.quaranix.messenger.android.io.model.receive.AuthProvider
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

/**
 * Serializer for AuthProvider, a login provider of the server; all six fields are required.
 */
class AuthProviderSerializer : GeneratedSerializer<AuthProvider> {
    override val descriptor: SerialDescriptor get() = Companion.descriptor

    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        String.serializer(), String.serializer(), String.serializer(), Boolean.serializer(), String.serializer(), Boolean.serializer(),
    )

    override fun deserialize(decoder: Decoder): AuthProvider {
        // Both arrays have six slots indexed by element index, so string slots 3 and 5 and flag
        // slots 0, 1, 2 and 4 stay unused.
        val strings = arrayOf("", "", "", "", "", "")
        val flags = BooleanArray(6)
        var seen = 0
        val input = decoder.beginStructure(descriptor)
        loop@ while (true) {
            val index = input.decodeElementIndex(descriptor)
            when (index) {
                0, 1, 2, 4 -> strings[index] = input.decodeStringElement(descriptor, index)
                3, 5 -> flags[index] = input.decodeBooleanElement(descriptor, index)
                CompositeDecoder.DECODE_DONE -> break@loop
                else -> throw UnknownFieldException(index)
            }
            // Reached only after a value was read, since DECODE_DONE breaks out and unknown
            // indices throw; e.g. index 4 sets bit 16.
            seen = seen or (1 shl index)
        }
        input.endStructure(descriptor)
        // 0x3f has bits 0 to 5 set, one per element. If slug never arrived, seen is 47 and
        // decoding fails, reporting the missing element.
        if (seen != 0x3f) throwMissingFieldException(seen, 0x3f, descriptor)
        return AuthProvider(strings[0], strings[1], strings[2], flags[3], strings[4], flags[5])
    }

    override fun serialize(encoder: Encoder, value: AuthProvider) {
        val output = encoder.beginStructure(descriptor)
        output.encodeStringElement(descriptor, 0, value.id)
        output.encodeStringElement(descriptor, 1, value.name)
        output.encodeStringElement(descriptor, 2, value.type)
        output.encodeBooleanElement(descriptor, 3, value.active)
        output.encodeStringElement(descriptor, 4, value.slug)
        output.encodeBooleanElement(descriptor, 5, value.autoLogin)
        output.endStructure(descriptor)
    }

    companion object {
        @JvmField
        val instance = AuthProviderSerializer()

        val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.quaranix.messenger.android.io.model.receive.AuthProvider", null, 6).apply {
            listOf("id", "name", "type", "active", "slug", "autoLogin").forEach { addElement(it, false) }
        }
    }
}
