/*
 * Reads and writes FirebasePayload, a structure of three optional, nullable elements. They are an
 * eventType decoded through EventTypeSerializer, a target decoded through TargetSerializer, and an
 * affectedObjects list of targets. Any subset may appear, in any order, and absent elements stay
 * null, so decoding never reports a missing field. Encoding leaves out each null element unless
 * the format asks for defaults.
 */
package app.serialization

import com.quaranix.messenger.android.io.model.receive.EventType
import com.quaranix.messenger.android.io.model.receive.FirebasePayload
import com.quaranix.messenger.android.io.model.receive.Target
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

/**
 * Serializer for FirebasePayload; every element may be left out.
 */
object FirebasePayloadSerializer : GeneratedSerializer<FirebasePayload> {
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.quaranix.messenger.android.io.model.receive.FirebasePayload", this, 3).apply {
        addElement("eventType", true)
        addElement("target", true)
        addElement("affectedObjects", true)
    }

    /**
     * Index order 0, 1, 2 matches the addElement calls, and the list reuses TargetSerializer for
     * each item.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(EventTypeSerializer.nullable, TargetSerializer.nullable, ListSerializer(TargetSerializer).nullable)

    override fun deserialize(decoder: Decoder): FirebasePayload {
        var eventType: EventType? = null
        var target: Target? = null
        var affectedObjects: List<Target>? = null
        var seen = 0
        val input = decoder.beginStructure(descriptor)
        loop@ while (true) {
            when (val index = input.decodeElementIndex(descriptor)) {
                0 -> {
                    // The nullable wrapper lets an explicit null decode to null. Otherwise the
                    // value goes through EventTypeSerializer, which matches each constant by its
                    // SerialName when it has one and by its constant name when it does not.
                    eventType = input.decodeSerializableElement(descriptor, 0, EventTypeSerializer.nullable)
                    seen = seen or 1
                }
                1 -> {
                    target = input.decodeSerializableElement(descriptor, 1, TargetSerializer.nullable)
                    seen = seen or 2
                }
                2 -> {
                    affectedObjects = input.decodeSerializableElement(descriptor, 2, ListSerializer(TargetSerializer).nullable)
                    seen = seen or 4
                }
                CompositeDecoder.DECODE_DONE -> break@loop
                else -> throw UnknownFieldException(index)
            }
        }
        input.endStructure(descriptor)
        // Example: input with only eventType yields FirebasePayload(eventType, null, null), and an
        // empty object yields all three nulls.
        return FirebasePayload(eventType, target, affectedObjects)
    }

    override fun serialize(encoder: Encoder, value: FirebasePayload) {
        val output = encoder.beginStructure(descriptor)
        if (output.shouldEncodeElementDefault(descriptor, 0) || value.eventType != null) output.encodeSerializableElement(descriptor, 0, EventTypeSerializer.nullable, value.eventType)
        if (output.shouldEncodeElementDefault(descriptor, 1) || value.target != null) output.encodeSerializableElement(descriptor, 1, TargetSerializer.nullable, value.target)
        // A null affectedObjects is omitted unless defaults are encoded. An empty list is
        // non-null, so it is written as an empty list.
        if (output.shouldEncodeElementDefault(descriptor, 2) || value.affectedObjects != null) output.encodeSerializableElement(descriptor, 2, ListSerializer(TargetSerializer).nullable, value.affectedObjects)
        output.endStructure(descriptor)
    }
}
