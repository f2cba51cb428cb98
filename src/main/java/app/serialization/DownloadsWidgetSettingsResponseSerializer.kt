/*
 * Reads and writes DownloadsWidgetSettingsResponse, a structure of three optional, nullable
 * elements: a _hideMobile flag, a _files list whose items go through
 * WidgetAppResponseSerializer.instance, and a _title string. Deserialize collects whichever
 * elements appear, in any order, and passes null for the rest to the constructor, so no element is
 * ever reported missing. Serialize writes each element only when it is non-null or when the format
 * asks for defaults.
 */
package app.serialization

import com.quaranix.messenger.android.io.model.receive.DownloadsWidgetSettingsResponse
import com.quaranix.messenger.android.io.model.receive.WidgetAppResponse
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

/**
 * Serializer for DownloadsWidgetSettingsResponse; every element may be left out.
 */
object DownloadsWidgetSettingsResponseSerializer : GeneratedSerializer<DownloadsWidgetSettingsResponse> {
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.quaranix.messenger.android.io.model.receive.DownloadsWidgetSettingsResponse", this, 3).apply {
        addElement("_hideMobile", true)
        addElement("_files", true)
        addElement("_title", true)
    }

    /**
     * The order here is the descriptor's element index order: Boolean for 0, the list for 1 and
     * String for 2. Reordering one without the other would pair names with the wrong serializers.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(Boolean.serializer().nullable, ListSerializer(WidgetAppResponseSerializer.instance).nullable, String.serializer().nullable)

    override fun deserialize(decoder: Decoder): DownloadsWidgetSettingsResponse {
        var _hideMobile: Boolean? = null
        var _files: List<WidgetAppResponse>? = null
        var _title: String? = null
        var seen = 0
        val input = decoder.beginStructure(descriptor)
        loop@ while (true) {
            when (val index = input.decodeElementIndex(descriptor)) {
                0 -> {
                    _hideMobile = input.decodeSerializableElement(descriptor, 0, Boolean.serializer().nullable)
                    seen = seen or 1
                }
                1 -> {
                    // The nullable wrapper lets an explicit null value decode to null, the same
                    // result as an absent key; otherwise each list item is read by
                    // WidgetAppResponseSerializer.instance.
                    _files = input.decodeSerializableElement(descriptor, 1, ListSerializer(WidgetAppResponseSerializer.instance).nullable)
                    seen = seen or 2
                }
                2 -> {
                    _title = input.decodeSerializableElement(descriptor, 2, String.serializer().nullable)
                    seen = seen or 4
                }
                CompositeDecoder.DECODE_DONE -> break@loop
                else -> throw UnknownFieldException(index)
            }
        }
        input.endStructure(descriptor)
        // Example: input holding only _title gives DownloadsWidgetSettingsResponse(null, null,
        // title).
        return DownloadsWidgetSettingsResponse(_hideMobile, _files, _title)
    }

    override fun serialize(encoder: Encoder, value: DownloadsWidgetSettingsResponse) {
        val output = encoder.beginStructure(descriptor)
        if (output.shouldEncodeElementDefault(descriptor, 0) || value._hideMobile != null) output.encodeSerializableElement(descriptor, 0, Boolean.serializer().nullable, value._hideMobile)
        // A null _files is dropped from the output unless defaults are encoded. An empty list is
        // non-null, so it is always written.
        if (output.shouldEncodeElementDefault(descriptor, 1) || value._files != null) output.encodeSerializableElement(descriptor, 1, ListSerializer(WidgetAppResponseSerializer.instance).nullable, value._files)
        if (output.shouldEncodeElementDefault(descriptor, 2) || value._title != null) output.encodeSerializableElement(descriptor, 2, String.serializer().nullable, value._title)
        output.endStructure(descriptor)
    }
}
