/*
 * Converts ListBlockResponse, a type string plus a ListBlockDataResponse, to and from
 * kotlinx.serialization formats; both elements are required. deserialize reads them in any order
 * and sets a bit in seen for each. It verifies both bits after endStructure and then builds the
 * object. data is delegated to ListBlockDataResponseSerializer, which applies its own rule that
 * style must be present. serialize writes type and then data unconditionally.
 */
package app.data

import com.quaranix.messenger.android.io.persistence.data.ListBlockDataResponse
import com.quaranix.messenger.android.io.persistence.data.ListBlockResponse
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
 * Serializer of ListBlockResponse.
 */
object ListBlockResponseSerializer : GeneratedSerializer<ListBlockResponse> {
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.quaranix.messenger.android.io.persistence.data.ListBlockResponse", this, 2).apply {
        // The false flags make type and data required; the mask check in deserialize rejects input
        // lacking either.
        addElement("type", false)
        addElement("data", false)
    }

    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(kotlinx.serialization.internal.StringSerializer, ListBlockDataResponseSerializer)

    override fun deserialize(decoder: Decoder): ListBlockResponse {
        var seen = 0
        var type: String? = null
        var data: ListBlockDataResponse? = null
        val input = decoder.beginStructure(descriptor)
        loop@ while (true) {
            when (val index = input.decodeElementIndex(descriptor)) {
                0 -> {
                    type = input.decodeStringElement(descriptor, 0)
                    seen = seen or 1
                }
                1 -> {
                    data = input.decodeSerializableElement(descriptor, 1, ListBlockDataResponseSerializer, data)
                    seen = seen or 2
                }
                CompositeDecoder.DECODE_DONE -> break@loop
                else -> throw UnknownFieldException(index)
            }
        }
        input.endStructure(descriptor)
        // Bit 1 is type and bit 2 is data, so mask 3 needs both. With only type read, seen is 1,
        // and 1 and 3 is 1, not 3, so the exception names data.
        if (seen and 3 != 3) throwMissingFieldException(seen, 3, descriptor)
        // Both locals are known to be assigned after the mask check, so the assertions hold.
        return ListBlockResponse(type!!, data!!)
    }

    override fun serialize(encoder: Encoder, value: ListBlockResponse) {
        val output = encoder.beginStructure(descriptor)
        output.encodeStringElement(descriptor, 0, value.type)
        output.encodeSerializableElement(descriptor, 1, ListBlockDataResponseSerializer, value.data)
        output.endStructure(descriptor)
    }
}
