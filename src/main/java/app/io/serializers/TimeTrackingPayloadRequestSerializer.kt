/*
 * Converts TimeTrackingPayloadRequest to and from a structure of three required strings at indexes
 * 0 to 2: from, to and client. When the format is sequential, decoding reads the strings straight
 * through. Otherwise it loops over indexes until the end marker, building a three-bit presence
 * mask that is passed with the values to the model's constructor. Encoding calls the model's
 * write$Self. TimeTrackingRequestSerializer nests this serializer as its payload through INSTANCE.
 */
package app.io.serializers

import com.quaranix.messenger.android.io.model.send.TimeTrackingPayloadRequest
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@OptIn(InternalSerializationApi::class)
public class TimeTrackingPayloadRequestSerializer : GeneratedSerializer<TimeTrackingPayloadRequest> {
    
    public override val descriptor: SerialDescriptor
        public get() {
            return TimeTrackingPayloadRequestSerializer.descriptor
        }


    public override fun childSerializers(): Array<KSerializer<*>> {
        // One String serializer per element, in index order.
        return arrayOf(String.serializer(), String.serializer(), String.serializer())
    }

    
    public override fun deserialize(decoder: Decoder): TimeTrackingPayloadRequest {
        val desc = descriptor
        val composite = decoder.beginStructure(desc)
        var decoding: Boolean
        var from: String?
        var to: String?
        var client: String?
        // one bit per element that was present in the input
        var seen: Int
        @OptIn(ExperimentalSerializationApi::class)
        if(composite.decodeSequentially()) {
            from = composite.decodeStringElement(desc, 0)
            to = composite.decodeStringElement(desc, 1)
            client = composite.decodeStringElement(desc, 2)
            // 7 is binary 111, marking all three elements present.
            seen = 7
        } else {
            from = null
            to = null
            client = null
            seen = 0
            decoding = true
            // Branches 0 to 2 continue, so the decoding = false after the when is reached only for
            // -1. Unknown indexes throw UnknownFieldException.
            while(decoding) {
                val index = composite.decodeElementIndex(desc)
                when(index) {
                    0 -> {
                        from = composite.decodeStringElement(desc, 0)
                        seen = seen or 1
                        continue
                    }
                    1 -> {
                        to = composite.decodeStringElement(desc, 1)
                        seen = seen or 2
                        continue
                    }
                    2 -> {
                        client = composite.decodeStringElement(desc, 2)
                        // Bit values double with the index: 1, 2 and 4. Input with only from and
                        // client ends with seen = 1 + 4 = 5 and to still null.
                        seen = seen or 4
                        continue

                    }
                    -1 -> {}
                    else -> throw UnknownFieldException(index)
                }
                decoding = false
            }
        }
        composite.endStructure(desc)
        // The mask and the possibly null values go to the constructor together. This method does
        // not itself check that the required elements arrived; it only reports them in seen.
        return TimeTrackingPayloadRequest(seen, from, to, client, null)
    }

    
    public override fun serialize(encoder: Encoder, value:TimeTrackingPayloadRequest) {
        val desc = descriptor
        val composite = encoder.beginStructure(desc)
        TimeTrackingPayloadRequest.`write$Self`(value, composite, desc)
        // This closes the structure after write$Self has written the three strings.
        composite.endStructure(desc)
    }


    public companion object {
        public val INSTANCE: TimeTrackingPayloadRequestSerializer

        private val descriptor: SerialDescriptor

        init {
            val instance = TimeTrackingPayloadRequestSerializer()
            INSTANCE = instance
            val elementsCount = 3
            val generatedDescriptor = PluginGeneratedSerialDescriptor("com.quaranix.messenger.android.io.model.send.TimeTrackingPayloadRequest",
                    instance, elementsCount)
            // All three elements are registered as required.
            generatedDescriptor.addElement("from", false)
            generatedDescriptor.addElement("to", false)
            generatedDescriptor.addElement("client", false)
            descriptor = generatedDescriptor
        }
    }
}
