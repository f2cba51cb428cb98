/*
 * Converts PreviewStatusResponse as a structure with one required element, status, whose value
 * goes through PreviewStatusSerializer and so travels as a PreviewStatus constant. Decoding reads
 * elements until the format signals the end, throws on an index it does not know, and fails if
 * status never arrived. Encoding always writes status.
 */
package app.serialization

import com.quaranix.messenger.android.io.model.receive.PreviewStatus
import com.quaranix.messenger.android.io.model.receive.PreviewStatusResponse
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

/**
 * Serializer for PreviewStatusResponse.
 */
object PreviewStatusResponseSerializer : GeneratedSerializer<PreviewStatusResponse> {
    /**
     * Index 0 is the only element, and false makes it required.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.quaranix.messenger.android.io.model.receive.PreviewStatusResponse", this, 1).apply {
        addElement("status", false)
    }

    /**
     * Must match index 0 of the descriptor.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(PreviewStatusSerializer)

    override fun deserialize(decoder: Decoder): PreviewStatusResponse {
        var status: PreviewStatus? = null
        var seen = 0
        val input = decoder.beginStructure(descriptor)
        loop@ while (true) {
            when (val index = input.decodeElementIndex(descriptor)) {
                0 -> {
                    // If status appears more than once, the last value is kept.
                    status = input.decodeSerializableElement(descriptor, 0, PreviewStatusSerializer)
                    seen = seen or 1
                }
                CompositeDecoder.DECODE_DONE -> break@loop
                else -> throw UnknownFieldException(index)
            }
        }
        input.endStructure(descriptor)
        // The mask 1 covers bit 0. For example, an empty structure leaves seen at 0, 1 and 0 gives
        // 0, which is not 1, so the missing-field exception is thrown.
        if (1 != (1 and seen)) throwMissingFieldException(seen, 1, descriptor)
        // The cast holds because the check above proves that status was decoded by a non-nullable
        // serializer.
        return PreviewStatusResponse(status as PreviewStatus)
    }

    override fun serialize(encoder: Encoder, value: PreviewStatusResponse) {
        val output = encoder.beginStructure(descriptor)
        // Written unconditionally, since the element is required.
        output.encodeSerializableElement(descriptor, 0, PreviewStatusSerializer, value.status)
        output.endStructure(descriptor)
    }
}
