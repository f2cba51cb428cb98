/*
 * Converts TimeTrackingRequest to and from a two-element structure: a time string at index 0 and a
 * payload at index 1. The payload is decoded and encoded by
 * TimeTrackingPayloadRequestSerializer.INSTANCE. Decoding builds a two-bit presence mask and
 * passes it with the values to the model's constructor. Encoding delegates field writing to the
 * model's write$Self. Both directions share the companion's single descriptor.
 */
package app.io.serializers

import com.quaranix.messenger.android.io.model.send.TimeTrackingPayloadRequest
import com.quaranix.messenger.android.io.model.send.TimeTrackingRequest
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
public class TimeTrackingRequestSerializer : GeneratedSerializer<TimeTrackingRequest> {
    
    public override val descriptor: SerialDescriptor
        public get() {
            return TimeTrackingRequestSerializer.descriptor
        }


    public override fun childSerializers(): Array<KSerializer<*>> {
        // Index 1 reuses the shared payload serializer, which nests its three-string structure
        // inside this one.
        return arrayOf(String.serializer(), TimeTrackingPayloadRequestSerializer.INSTANCE)
    }

    
    public override fun deserialize(decoder: Decoder): TimeTrackingRequest {
        val desc = descriptor
        val composite = decoder.beginStructure(desc)
        var decoding: Boolean
        var time: String?
        var payload: TimeTrackingPayloadRequest?
        // one bit per element that was present in the input
        var seen: Int
        @OptIn(ExperimentalSerializationApi::class)
        if(composite.decodeSequentially()) {
            time = composite.decodeStringElement(desc, 0)
            payload = composite.decodeSerializableElement<TimeTrackingPayloadRequest>(desc,
                    1, TimeTrackingPayloadRequestSerializer.INSTANCE, null)
            // Sequential decoding reads both elements, so both bits are set: 3, binary 11.
            seen = 3
        } else {
            time = null
            payload = null
            seen = 0
            decoding = true
            // Each known index continues the loop, so only -1 falls through to decoding = false
            // after the when. Any other index throws UnknownFieldException.
            while(decoding) {
                val index = composite.decodeElementIndex(desc)
                when(index) {
                    0 -> {
                        time = composite.decodeStringElement(desc, 0)
                        seen = seen or 1
                        continue
                    }
                    1 -> {
                        // The payload decoded so far is passed as the previous value, so a
                        // repeated payload key can be merged rather than replaced.
                        payload = composite.decodeSerializableElement<TimeTrackingPayloadRequest>(desc,
                                1, TimeTrackingPayloadRequestSerializer.INSTANCE, payload)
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
        // Input with only payload gives seen = 2 and time null. The constructor receives that mask
        // with the values.
        return TimeTrackingRequest(seen, time, payload, null)
    }

    
    public override fun serialize(encoder: Encoder, value:TimeTrackingRequest) {
        val desc = descriptor
        val composite = encoder.beginStructure(desc)
        // write$Self writes both elements between the begin and end calls on the shared
        // descriptor.
        TimeTrackingRequest.`write$Self`(value, composite, desc)
        composite.endStructure(desc)
    }


    public companion object {
        public val INSTANCE: TimeTrackingRequestSerializer

        private val descriptor: SerialDescriptor

        init {
            // The instance is created before the descriptor because the descriptor takes it as the
            // source of its child serializers.
            val instance = TimeTrackingRequestSerializer()
            INSTANCE = instance
            val elementsCount = 2
            val generatedDescriptor = PluginGeneratedSerialDescriptor("com.quaranix.messenger.android.io.model.send.TimeTrackingRequest",
                    instance, elementsCount)
            // Both time and payload are registered as required elements.
            generatedDescriptor.addElement("time", false)
            generatedDescriptor.addElement("payload", false)
            descriptor = generatedDescriptor
        }
    }
}
