/*
 * Reads and writes AppPermissionResponse as an empty structure: decoding accepts no element and
 * always builds a fresh instance, and encoding opens and closes the structure without writing
 * anything.
 */
package app.serialization

import com.quaranix.messenger.android.io.model.receive.AppPermissionResponse
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

/**
 * Serializer of AppPermissionResponse, which has no elements.
 */
object AppPermissionResponseSerializer : GeneratedSerializer<AppPermissionResponse> {
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.quaranix.messenger.android.io.model.receive.AppPermissionResponse", this, 0)

    override fun childSerializers(): Array<KSerializer<*>> = arrayOf()

    override fun deserialize(decoder: Decoder): AppPermissionResponse {
        var seen = 0
        val input = decoder.beginStructure(descriptor)
        loop@ while (true) {
            // No elements are declared, so any index the decoder reports is unknown and fails; an
            // empty object such as {} reaches DECODE_DONE at once.
            when (val index = input.decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> break@loop
                else -> throw UnknownFieldException(index)
            }
        }
        input.endStructure(descriptor)
        return AppPermissionResponse()
    }

    /**
     * The value carries nothing to write, so only the empty structure is emitted.
     */
    override fun serialize(encoder: Encoder, value: AppPermissionResponse) {
        val output = encoder.beginStructure(descriptor)
        output.endStructure(descriptor)
    }
}
