/*
 * Reads and writes NotificationSettingsResponse through kotlinx.serialization as a two-element
 * structure: a group name string and a list of NotificationChannelSettingResponseBody, both marked
 * required. The list's serializer comes from NotificationSettingsResponse.fieldSerializers at
 * index 1 and is cast at each use. Decoding tracks read elements in a two-bit mask that is handed
 * to the constructor with the values. Encoding always writes both elements, with no default check.
 */
package app.model.response

import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationStrategy
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
object NotificationSettingsResponseSerializer : GeneratedSerializer<NotificationSettingsResponse> {
    /**
     * Both elements are registered as required (false). Their positions 0 and 1 are the indices
     * used by every method below.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
        "com.haiilo.mobile.shared.data.model.response.NotificationSettingsResponse",
        this,
        2
    ).apply {
        addElement("groupName", false)
        addElement("notificationChannelSettingResponseBody", false)
    }

    /**
     * Element order must match the descriptor: index 0 is a plain string and index 1 is the list
     * serializer from fieldSerializers. Neither is wrapped as nullable.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        val fieldSerializers = NotificationSettingsResponse.fieldSerializers
        return arrayOf(
            String.serializer(),
            fieldSerializers[1].value
        )
    }

    override fun deserialize(decoder: Decoder): NotificationSettingsResponse {
        val descriptor: SerialDescriptor = this.descriptor
        val decoder: CompositeDecoder = decoder.beginStructure(descriptor)
        val fieldSerializers = NotificationSettingsResponse.fieldSerializers
        var groupName: String? = null
        var notificationChannelSettings: List<NotificationChannelSettingResponseBody>? = null
        // Bit mask of the elements read from the input
        var seen = 0
        // On formats that read elements in order, both are read once and the mask becomes 3, which
        // is bits 0 and 1.
        if (decoder.decodeSequentially()) {
            groupName = decoder.decodeStringElement(descriptor, 0)
            // The non-nullable decode call matches the non-nullable list serializer that
            // childSerializers lists.
            notificationChannelSettings = decoder.decodeSerializableElement(descriptor, 1, fieldSerializers[1].value as DeserializationStrategy<List<NotificationChannelSettingResponseBody>>, null)
            seen = 3
        } else {
            notificationChannelSettings = null
            var decoding = true
            while (decoding) {
                // Indices arrive in input order. -1 stops the loop, and any index other than 0 or
                // 1 throws UnknownFieldException.
                val decodeElementIndex = decoder.decodeElementIndex(descriptor)
                when (decodeElementIndex) {
                    -1 -> decoding = false
                    0 -> {
                        groupName = decoder.decodeStringElement(descriptor, 0)
                        seen = seen or 1
                    }
                    1 -> {
                        // The list read so far is passed as the previous value, which a format may
                        // use if the same key appears again. The mask bit is set either way.
                        notificationChannelSettings = decoder.decodeSerializableElement(descriptor, 1, fieldSerializers[1].value as DeserializationStrategy<List<NotificationChannelSettingResponseBody>>, notificationChannelSettings)
                        seen = seen or 2
                    }
                    else -> throw UnknownFieldException(decodeElementIndex)
                }
            }
        }
        decoder.endStructure(descriptor)
        // If an element never appeared, its local stays null and the mask records the gap; for
        // example, the mask is 1 when only groupName was read.
        return NotificationSettingsResponse(seen, groupName, notificationChannelSettings)
    }

    override fun serialize(encoder: Encoder, value: NotificationSettingsResponse) {
        val descriptor: SerialDescriptor = this.descriptor
        val encoder: CompositeEncoder = encoder.beginStructure(descriptor)
        val fieldSerializers = NotificationSettingsResponse.fieldSerializers
        // Both elements are written unconditionally, since neither is optional in the descriptor.
        // The list uses the same cast fieldSerializers entry that decoding uses.
        encoder.encodeStringElement(descriptor, 0, value.groupName)
        encoder.encodeSerializableElement(descriptor, 1, fieldSerializers[1].value as SerializationStrategy<List<NotificationChannelSettingResponseBody>>, value.notificationChannelSettingResponseBody)
        encoder.endStructure(descriptor)
    }
}
