/*
 * Converts AnalyticsPayloadRequest objects to and from any kotlinx.serialization format. The
 * object is handled as a structure of seven elements at indexes 0 to 6: entityId, entityType,
 * context, from, to, sessionId and client. The companion builds one shared descriptor and
 * INSTANCE, and the descriptor property and both directions of conversion use that descriptor.
 * Because of this, the element order in childSerializers, deserialize and the addElement calls
 * must stay in step. Decoding fills local variables and a bit mask of present elements, then
 * passes both to the model's constructor. Encoding is left to the model's own write$Self.
 */
package app.io.serializers

import com.quaranix.messenger.android.io.model.send.AnalyticsEventType
import com.quaranix.messenger.android.io.model.send.AnalyticsPayloadRequest
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@OptIn(InternalSerializationApi::class)
public class AnalyticsPayloadRequestSerializer : GeneratedSerializer<AnalyticsPayloadRequest> {
    
    public override val descriptor: SerialDescriptor
        public get() {
            return AnalyticsPayloadRequestSerializer.descriptor
        }


    /**
     * Serializers are listed in element index order. Only index 2, context, is nullable, and index
     * 1 uses the enum's own serializer.
     */
    public override fun childSerializers(): Array<KSerializer<*>> {
        return arrayOf(String.serializer(), AnalyticsEventType.serializer(),
                String.serializer().nullable, String.serializer(), String.serializer(),
                String.serializer(),String.serializer())
    }

    
    public override fun deserialize(decoder: Decoder): AnalyticsPayloadRequest {
        val desc = descriptor
        // Each path below ends at endStructure, so the format sees a balanced structure. An
        // exception thrown in between skips that call.
        val composite = decoder.beginStructure(desc)
        var decoding: Boolean
        var entityId: String?
        var entityType: AnalyticsEventType?
        var context: String?
        var from: String?
        var to: String?
        var sessionId: String?
        var client: String?
        // one bit per element that was present in the input
        var seen: Int
        // When the format reports sequential decoding, all seven elements arrive in index order
        // with no index lookups. Each element is read directly, and no previous value is merged.
        @OptIn(ExperimentalSerializationApi::class)
        if(composite.decodeSequentially()) {
            entityId = composite.decodeStringElement(desc, 0)
            entityType = composite.decodeSerializableElement<AnalyticsEventType>(desc, 1,
                    AnalyticsEventType.serializer(), null)
            context = composite.decodeNullableSerializableElement<String>(desc, 2,
                    String.serializer(), null)
            from = composite.decodeStringElement(desc, 3)
            to = composite.decodeStringElement(desc, 4)
            sessionId = composite.decodeStringElement(desc, 5)
            client = composite.decodeStringElement(desc,6)
            // 127 is binary 1111111, one bit for each of the seven elements, marking all of them
            // present.
            seen = 127
        } else {
            entityId = null
            entityType = null
            context = null
            from = null
            to = null
            sessionId = null
            client = null
            seen = 0
            decoding = true
            // Otherwise the format names each element by index, in any order, until it returns -1
            // for the end. An index outside 0 to 6 throws UnknownFieldException. For example,
            // input with entityId, entityType, from, to and sessionId leaves seen at 1+2+8+16+32 =
            // 59.
            while(decoding) {
                val index = composite.decodeElementIndex(desc)
                when(index) {
                    0 -> {
                        entityId = composite.decodeStringElement(desc, 0)
                        seen = seen or 1
                        continue
                    }
                    1 -> {
                        // The value decoded so far, or null, is passed as the previous value, so a
                        // repeated entityType key can be merged by the format. Plain strings are
                        // simply overwritten.
                        entityType = composite.decodeSerializableElement<AnalyticsEventType>(desc,
                                1, AnalyticsEventType.serializer(), entityType)
                        seen = seen or 2
                        continue
                    }
                    2 -> {
                        context = composite.decodeNullableSerializableElement<String>(
                                desc, 2, String.serializer(), context)
                        seen = seen or 4
                        continue
                    }
                    3 -> {
                        from = composite.decodeStringElement(desc, 3)
                        seen = seen or 8
                        continue
                    }
                    4 -> {
                        to = composite.decodeStringElement(desc, 4)
                        seen = seen or 16
                        continue
                    }
                    5 -> {
                        sessionId = composite.decodeStringElement(desc, 5)
                        seen = seen or 32
                        continue
                    }
                    6 -> {
                        client = composite.decodeStringElement(desc, 6)
                        seen = seen or 64
                        continue

                    }
                    -1 -> decoding = false
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        composite.endStructure(desc)
        // Elements that were not read stay null here. The mask tells the constructor which
        // elements were actually present.
        return AnalyticsPayloadRequest(seen, entityId, entityType, context,
                from, to, sessionId, client, null)
    }

    
    public override fun serialize(encoder: Encoder, value:AnalyticsPayloadRequest) {
        val desc = descriptor
        val composite = encoder.beginStructure(desc)
        // Writing the individual fields is left to the model's write$Self, called between
        // beginStructure and endStructure on the same descriptor.
        AnalyticsPayloadRequest.`write$Self`(value, composite, desc)
        composite.endStructure(desc)
    }


    public companion object {
        public val INSTANCE: AnalyticsPayloadRequestSerializer

        private val descriptor: SerialDescriptor

        init {
            // The instance is created first because the descriptor takes the serializer as the
            // source of its child serializers.
            val instance = AnalyticsPayloadRequestSerializer()
            INSTANCE = instance
            val elementsCount = 7
            val generatedDescriptor = PluginGeneratedSerialDescriptor("com.quaranix.messenger.android.io.model.send.AnalyticsPayloadRequest",
                    instance, elementsCount)
            generatedDescriptor.addElement("entityId", false)
            generatedDescriptor.addElement("entityType", false)
            // The second argument marks an element optional. Only context and client are optional;
            // the other five are required.
            generatedDescriptor.addElement("context", true)
            generatedDescriptor.addElement("from", false)
            generatedDescriptor.addElement("to", false)
            generatedDescriptor.addElement("sessionId", false)
            generatedDescriptor.addElement("client", true)
            descriptor = generatedDescriptor
        }
    }
}
