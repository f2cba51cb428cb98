/*
 * Serializes a button widget response made of id, key, slot, an Int priority, and a settings
 * object delegated to ButtonWidgetSettingsResponseSerializer. All five fields are required.
 * deserialize pulls elements by the index the decoder reports, in any order, and tracks them in
 * the seen bits. After the loop and endStructure, it throws if any bit is unset. serialize emits
 * the fields in index order inside one structure.
 */
package app.serialization

import com.quaranix.messenger.android.io.model.receive.ButtonWidgetResponse
import com.quaranix.messenger.android.io.model.receive.ButtonWidgetSettingsResponse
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
 * Serializer for ButtonWidgetResponse.
 */
object ButtonWidgetResponseSerializer : GeneratedSerializer<ButtonWidgetResponse> {
    /**
     * Names and positions here are the element indices 0 to 4 that both methods rely on. Every
     * field is marked non-optional.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.quaranix.messenger.android.io.model.receive.ButtonWidgetResponse", this, 5).apply {
        addElement("id", false)
        addElement("key", false)
        addElement("slot", false)
        addElement("priority", false)
        addElement("settings", false)
    }

    /**
     * Serializers for elements 0 to 4, in order, so the descriptor can describe each child
     * element.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(String.serializer(), String.serializer(), String.serializer(), Int.serializer(), ButtonWidgetSettingsResponseSerializer)

    override fun deserialize(decoder: Decoder): ButtonWidgetResponse {
        var id: String? = null
        var key: String? = null
        var slot: String? = null
        var priority: Int? = null
        var settings: ButtonWidgetSettingsResponse? = null
        // Each decoded index turns on bit 1 shl index; for example, settings at index 4 sets 16.
        var seen = 0
        val input = decoder.beginStructure(descriptor)
        loop@ while (true) {
            when (val index = input.decodeElementIndex(descriptor)) {
                0 -> {
                    id = input.decodeSerializableElement(descriptor, 0, String.serializer())
                    seen = seen or 1
                }
                1 -> {
                    key = input.decodeSerializableElement(descriptor, 1, String.serializer())
                    seen = seen or 2
                }
                2 -> {
                    slot = input.decodeSerializableElement(descriptor, 2, String.serializer())
                    seen = seen or 4
                }
                3 -> {
                    priority = input.decodeSerializableElement(descriptor, 3, Int.serializer())
                    seen = seen or 8
                }
                4 -> {
                    settings = input.decodeSerializableElement(descriptor, 4, ButtonWidgetSettingsResponseSerializer)
                    seen = seen or 16
                }
                CompositeDecoder.DECODE_DONE -> break@loop
                else -> throw UnknownFieldException(index)
            }
        }
        input.endStructure(descriptor)
        // The check passes only when all five bits are set, making 31. Input carrying only id and
        // settings gives seen = 1+16 = 17; 31 and 17 is 17, so the exception lists key, slot and
        // priority as missing.
        if (31 != (31 and seen)) throwMissingFieldException(seen, 31, descriptor)
        return ButtonWidgetResponse(id as String, key as String, slot as String, priority as Int, settings as ButtonWidgetSettingsResponse)
    }

    override fun serialize(encoder: Encoder, value: ButtonWidgetResponse) {
        val output = encoder.beginStructure(descriptor)
        output.encodeSerializableElement(descriptor, 0, String.serializer(), value.id)
        output.encodeSerializableElement(descriptor, 1, String.serializer(), value.key)
        output.encodeSerializableElement(descriptor, 2, String.serializer(), value.slot)
        output.encodeSerializableElement(descriptor, 3, Int.serializer(), value.priority)
        output.encodeSerializableElement(descriptor, 4, ButtonWidgetSettingsResponseSerializer, value.settings)
        output.endStructure(descriptor)
    }
}
