/*
 * Converts NotificationChannelSettingResponseBody to and from a structured format with three
 * required elements: the string channelName and the booleans notificationActive and enabled. The
 * descriptor fixes each element's name and index, and childSerializers gives one serializer per
 * index in the same order. deserialize reads the elements either in one fixed pass or in whatever
 * order the format reports them. It records each arrival in a bit mask and hands the mask and the
 * values to the body's decoding constructor, while serialize writes all three elements every time.
 */
package app.model.response

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@OptIn(InternalSerializationApi::class)
object NotificationChannelSettingResponseBodySerializer: GeneratedSerializer<NotificationChannelSettingResponseBody> {
    override val descriptor: SerialDescriptor = run {
        // The count 3 must equal the number of addElement calls below, and false marks each
        // element as required.
        val elemDesc = PluginGeneratedSerialDescriptor("com.haiilo.mobile.shared.data.model.response.NotificationChannelSettingResponseBody", this, 3)
        elemDesc.addElement("channelName", false)
        elemDesc.addElement("notificationActive", false)
        elemDesc.addElement("enabled", false)
        elemDesc
    }

    override fun childSerializers(): Array<KSerializer<*>> {
        // Entry i is the serializer for descriptor element i, so reordering this array without
        // reordering the addElement calls would pair names with the wrong types.
        return arrayOf(
            kotlinx.serialization.internal.StringSerializer,
            kotlinx.serialization.internal.BooleanSerializer,
            kotlinx.serialization.internal.BooleanSerializer
        )
    }

    override fun deserialize(decoder: Decoder): NotificationChannelSettingResponseBody {
        var channelName: String? = null
        // Bit i is set when element i is read, so a complete body gives seen = 1 or 2 or 4 = 7. A
        // field that never arrives leaves channelName null or a boolean false, with its bit clear.
        var seen: Int = 0
        var notificationActive: Boolean = false
        var enabled: Boolean = false
        val composite = decoder.beginStructure(descriptor)
        if (composite.decodeSequentially()) { // sequential decoding protocol
            channelName = composite.decodeStringElement(descriptor, 0)
            seen = 1 or seen
            notificationActive = composite.decodeBooleanElement(descriptor, 1)
            seen = 2 or seen
            enabled = composite.decodeBooleanElement(descriptor, 2)
            seen = 4 or seen
        } else {
            var done = false
            while (!done) {
                // Index -1 ends the object, and any index other than 0 to 2 throws
                // UnknownFieldException. A repeated key overwrites the earlier value and keeps its
                // bit set.
                val index = composite.decodeElementIndex(descriptor)
                when (index) {
                    -1 -> done = true
                    0 -> {
                        channelName = composite.decodeStringElement(descriptor, 0)
                        seen = 1 or seen
                    }
                    1 -> {
                        notificationActive = composite.decodeBooleanElement(descriptor, 1)
                        seen = 2 or seen
                    }
                    2 -> {
                        enabled = composite.decodeBooleanElement(descriptor, 2)
                        seen = 4 or seen
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        composite.endStructure(descriptor)
        return NotificationChannelSettingResponseBody(seen, channelName, notificationActive, enabled)
    }

    /**
     * No element is skipped here: each is written without a default check, in index order.
     */
    override fun serialize(encoder: Encoder, value: NotificationChannelSettingResponseBody) {
        val composite = encoder.beginStructure(descriptor)
        composite.encodeStringElement(descriptor, 0, value.channelName)
        composite.encodeBooleanElement(descriptor, 1, value.notificationActive)
        composite.encodeBooleanElement(descriptor, 2, value.enabled)
        composite.endStructure(descriptor)
    }
}
