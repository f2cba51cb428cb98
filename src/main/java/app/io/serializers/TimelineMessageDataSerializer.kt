/*
 * Reads and writes TimelineMessageData as a structure with one required string element, "message".
 * The descriptor lives in the companion, and the property getter reads it from there on each
 * access, so creating a serializer does not build a new descriptor. deserialize refuses input that
 * lacks the element; serialize always writes it.
 */
package app.io.serializers

import com.quaranix.messenger.android.io.model.send.TimelineMessageData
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
 * Serializer for TimelineMessageData; the message element is required.
 */
class TimelineMessageDataSerializer : GeneratedSerializer<TimelineMessageData> {
    override val descriptor: SerialDescriptor get() = Companion.descriptor

    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(String.serializer())

    override fun deserialize(decoder: Decoder): TimelineMessageData {
        var message: String? = null
        var seen = 0
        val input = decoder.beginStructure(descriptor)
        loop@ while (true) {
            when (val index = input.decodeElementIndex(descriptor)) {
                0 -> {
                    message = input.decodeSerializableElement(descriptor, 0, String.serializer())
                    seen = seen or 1
                }
                CompositeDecoder.DECODE_DONE -> break@loop
                else -> throw UnknownFieldException(index)
            }
        }
        input.endStructure(descriptor)
        // Bit 1 must be set: for empty input seen is 0, 1 and 0 gives 0, and
        // throwMissingFieldException reports "message" as missing. Once past this check, message
        // holds the value the String serializer returned, so the cast below meets no null.
        if (1 != (1 and seen)) throwMissingFieldException(seen, 1, descriptor)
        return TimelineMessageData(message as String)
    }

    override fun serialize(encoder: Encoder, value: TimelineMessageData) {
        val output = encoder.beginStructure(descriptor)
        output.encodeSerializableElement(descriptor, 0, String.serializer(), value.message)
        output.endStructure(descriptor)
    }

    companion object {
        /** The shared instance. */
        @JvmField
        val instance = TimelineMessageDataSerializer()

        /**
         * instance is declared above this line, so it is already set when passed in here; swapping
         * the two would hand null to the descriptor as its serializer.
         */
        private val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.quaranix.messenger.android.io.model.send.TimelineMessageData", instance, 1).apply {
            addElement("message", false)
        }
    }
}
