/*
 * Converts EventStatusRequest to and from a one-element structure holding a string named status.
 * deserialize reads that element, tracks its presence in a one-bit mask and builds the request
 * through its constructor. serialize leaves field writing to the model's write$Self. The companion
 * holds the shared instance and the descriptor that the class exposes.
 */
package app.io.serializers

import com.quaranix.messenger.android.io.model.send.EventStatusRequest
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

class EventStatusRequestSerializer : GeneratedSerializer<EventStatusRequest> {
    override val descriptor: SerialDescriptor get() = Companion.descriptor

    override fun childSerializers(): Array<KSerializer<*>> {
        return arrayOf<KSerializer<*>>(
            StringSerializer,
        )
    }

    override fun deserialize(decoder: Decoder): EventStatusRequest {
        val descriptor = Companion.descriptor
        var status: String? = null
        var seen0: Int = 0
        val input: CompositeDecoder = decoder.beginStructure(descriptor)
        // With sequential decoding the single element is always read, so the mask is set to 1.
        if (input.decodeSequentially()) {
            status = input.decodeStringElement(descriptor, 0)
            seen0 = 1
        } else {
            var restart = true
            // bit mask of the elements read so far
            var index = 0
            while (restart) {
                // Loops until the decoder reports -1 for the end; index 0 reads status and any
                // other index throws UnknownFieldException.
                val elementIndex = input.decodeElementIndex(descriptor)
                when (elementIndex) {
                    -1 -> restart = false
                    0 -> {
                        status = input.decodeStringElement(descriptor, 0)
                        index = index or 1
                    }
                    else -> throw UnknownFieldException(elementIndex)
                }
            }
            // If status never appeared, the mask stays 0 and status stays null when both reach the
            // constructor.
            seen0 = index
        }
        input.endStructure(descriptor)
        return EventStatusRequest(seen0, status, null)
    }

    /**
     * beginStructure and endStructure must bracket write$Self so the status element is written
     * inside one structure.
     */
    override fun serialize(encoder: Encoder, value: EventStatusRequest) {
        val descriptor = Companion.descriptor
        val output: CompositeEncoder = encoder.beginStructure(descriptor)
        EventStatusRequest.`write$Self`(value, output, descriptor)
        output.endStructure(descriptor)
    }

    companion object {
        val instance = EventStatusRequestSerializer()

        /**
         * The instance above is passed in here, so it must be initialized first; the false flag
         * marks status required.
         */
        private val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.quaranix.messenger.android.io.model.send.EventStatusRequest", instance, 1).apply {
            addElement("status", false)
        }
    }
}
