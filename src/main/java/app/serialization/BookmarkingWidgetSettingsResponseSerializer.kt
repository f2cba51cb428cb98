/*
 * Reads and writes the settings of a bookmarking widget: one optional, nullable Boolean named
 * _hideMobile. When the field is absent from the input, it stays null and decoding still succeeds,
 * since nothing checks the seen mask. On output, a null value is omitted unless the format is set
 * to write defaults.
 */
package app.serialization

import com.quaranix.messenger.android.io.model.receive.BookmarkingWidgetSettingsResponse
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

/**
 * Serializer for BookmarkingWidgetSettingsResponse.
 */
object BookmarkingWidgetSettingsResponseSerializer : GeneratedSerializer<BookmarkingWidgetSettingsResponse> {
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.quaranix.messenger.android.io.model.receive.BookmarkingWidgetSettingsResponse", this, 1).apply {
        // true declares the element optional, so its absence is not an error.
        addElement("_hideMobile", true)
    }

    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(Boolean.serializer().nullable)

    override fun deserialize(decoder: Decoder): BookmarkingWidgetSettingsResponse {
        var _hideMobile: Boolean? = null
        var seen = 0
        val input = decoder.beginStructure(descriptor)
        loop@ while (true) {
            when (val index = input.decodeElementIndex(descriptor)) {
                0 -> {
                    // Wrapping with nullable accepts a literal null as well as true or false.
                    _hideMobile = input.decodeSerializableElement(descriptor, 0, Boolean.serializer().nullable)
                    seen = seen or 1
                }
                CompositeDecoder.DECODE_DONE -> break@loop
                else -> throw UnknownFieldException(index)
            }
        }
        input.endStructure(descriptor)
        return BookmarkingWidgetSettingsResponse(_hideMobile)
    }

    override fun serialize(encoder: Encoder, value: BookmarkingWidgetSettingsResponse) {
        val output = encoder.beginStructure(descriptor)
        // The element is written when the encoder wants defaults or when _hideMobile holds a
        // value. Otherwise the key does not appear in the output at all.
        if (output.shouldEncodeElementDefault(descriptor, 0) || value._hideMobile != null) output.encodeSerializableElement(descriptor, 0, Boolean.serializer().nullable, value._hideMobile)
        output.endStructure(descriptor)
    }
}
