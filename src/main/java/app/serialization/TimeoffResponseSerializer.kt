/*
 * Converts TimeoffResponse, which has one optional nullable list of TimeoffContent, to and from a
 * structured encoding. Each list item goes through TimeoffContentSerializer.instance. The class
 * holds no descriptor of its own; it reads the one built in its companion, which all instances
 * share. A missing content element decodes as null, and a null list is left out when encoding
 * unless the encoder writes defaults.
 */
package app.serialization

import com.quaranix.messenger.android.io.model.receive.TimeoffContent
import com.quaranix.messenger.android.io.model.receive.TimeoffResponse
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
 * Serializer for TimeoffResponse; the entries may be left out.
 */
class TimeoffResponseSerializer : GeneratedSerializer<TimeoffResponse> {
    /**
     * This is a getter rather than a stored field, so every instance returns the single companion
     * descriptor.
     */
    override val descriptor: SerialDescriptor get() = Companion.descriptor

    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(ListSerializer(TimeoffContentSerializer.instance).nullable)

    override fun deserialize(decoder: Decoder): TimeoffResponse {
        var content: List<TimeoffContent>? = null
        var seen = 0
        val input = decoder.beginStructure(descriptor)
        loop@ while (true) {
            when (val index = input.decodeElementIndex(descriptor)) {
                0 -> {
                    // A new ListSerializer wrapper is built on each call. It has to match the
                    // serializer listed in childSerializers for index 0.
                    content = input.decodeSerializableElement(descriptor, 0, ListSerializer(TimeoffContentSerializer.instance).nullable)
                    seen = seen or 1
                }
                CompositeDecoder.DECODE_DONE -> break@loop
                else -> throw UnknownFieldException(index)
            }
        }
        input.endStructure(descriptor)
        return TimeoffResponse(content)
    }

    override fun serialize(encoder: Encoder, value: TimeoffResponse) {
        val output = encoder.beginStructure(descriptor)
        if (output.shouldEncodeElementDefault(descriptor, 0) || value.content != null) output.encodeSerializableElement(descriptor, 0, ListSerializer(TimeoffContentSerializer.instance).nullable, value.content)
        output.endStructure(descriptor)
    }

    companion object {
        /** The shared instance. */
        @JvmField
        val instance = TimeoffResponseSerializer()

        /**
         * Declared after instance, so the descriptor is built with the constructed serializer
         * rather than a field that is not yet initialized. Moving it above instance would change
         * that.
         */
        private val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.quaranix.messenger.android.io.model.receive.TimeoffResponse", instance, 1).apply {
            addElement("content", true)
        }
    }
}
