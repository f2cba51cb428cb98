/*
 * Converts AnalyticsSendRequest to and from a two-element structure: a time string at index 0 and
 * a payload at index 1. The payload is handed to AnalyticsPayloadRequestSerializer.INSTANCE.
 * Decoding records which elements are present in a two-bit mask, which is passed with the values
 * to the model's constructor. Encoding is delegated to the model's write$Self. Both directions use
 * the single descriptor held in the companion.
 */
package app.io.serializers

import com.quaranix.messenger.android.io.model.send.AnalyticsPayloadRequest
import com.quaranix.messenger.android.io.model.send.AnalyticsSendRequest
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
public class AnalyticsSendRequestSerializer : GeneratedSerializer<AnalyticsSendRequest> {
    
    public override val descriptor: SerialDescriptor
        public get() {
            return AnalyticsSendRequestSerializer.descriptor
        }


    public override fun childSerializers(): Array<KSerializer<*>> {
        // Index 1 reuses the payload serializer's shared INSTANCE, which nests the seven-element
        // payload structure inside this one.
        return arrayOf(String.serializer(), AnalyticsPayloadRequestSerializer.INSTANCE)
    }

    
    public override fun deserialize(decoder: Decoder): AnalyticsSendRequest {
        val desc = descriptor
        val composite = decoder.beginStructure(desc)
        var decoding: Boolean
        var time: String?
        var payload: AnalyticsPayloadRequest?
        // one bit per element that was present in the input
        var seen: Int
        @OptIn(ExperimentalSerializationApi::class)
        if(composite.decodeSequentially()) {
            time = composite.decodeStringElement(desc, 0)
            payload = composite.decodeSerializableElement<AnalyticsPayloadRequest>(desc, 1,
                    AnalyticsPayloadRequestSerializer.INSTANCE, null)
            // 3 is binary 11 and sets both bits, since sequential decoding reads time and payload
            // without index lookups.
            seen = 3
        } else {
            time = null
            payload = null
            seen = 0
            decoding = true
            // Each known index ends its branch with continue, so control reaches the decoding =
            // false after the when only for -1, the end marker. Any other index throws
            // UnknownFieldException.
            while(decoding) {
                val index = composite.decodeElementIndex(desc)
                when(index) {
                    0 -> {
                        time = composite.decodeStringElement(desc, 0)
                        seen = seen or 1
                        continue
                    }
                    1 -> {
                        payload = composite.decodeSerializableElement<AnalyticsPayloadRequest>(desc,
                                1, AnalyticsPayloadRequestSerializer.INSTANCE, payload)
                        seen = seen or 2
                        continue

                    }
                    -1 -> {}
                    else -> throw UnknownFieldException(index)
                }
                decoding = false
            }
        }
        composite.endStructure(desc)
        // If only time was present, seen is 1 and payload stays null. The mask passes that
        // information to the constructor.
        return AnalyticsSendRequest(seen, time, payload, null)
    }

    
    public override fun serialize(encoder: Encoder, value:AnalyticsSendRequest) {
        val desc = descriptor
        val composite = encoder.beginStructure(desc)
        // write$Self writes the fields between the begin and end calls, using the same descriptor
        // that decoding reads.
        AnalyticsSendRequest.`write$Self`(value, composite, desc)
        composite.endStructure(desc)
    }


    public companion object {
        public val INSTANCE: AnalyticsSendRequestSerializer

        private val descriptor: SerialDescriptor

        init {
            val instance = AnalyticsSendRequestSerializer()
            INSTANCE = instance
            val elementsCount = 2
            val generatedDescriptor = PluginGeneratedSerialDescriptor("com.quaranix.messenger.android.io.model.send.AnalyticsSendRequest",
                    instance, elementsCount)
            // Both elements are added as required.
            generatedDescriptor.addElement("time", false)
            generatedDescriptor.addElement("payload", false)
            descriptor = generatedDescriptor
        }
    }
}
