/*
 * Reads and writes an ImageSource whose five elements are all optional, matching the class's
 * defaults: null for the four nullable ones and false for loaded. Decoding never fails for a
 * missing element, since an absent one keeps its default. Encoding skips an element whose value
 * equals its default unless the output format asks for defaults.
 */
package app.data

import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

/**
 * Serializer of ImageSource.
 */
object ImageSourceSerializer : GeneratedSerializer<ImageSource> {
    /**
     * true marks each element as optional; indices 0 to 4 here must match deserialize, serialize
     * and childSerializers.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("app.data.ImageSource", this, 5).apply {
        addElement("url", true)
        addElement("localPath", true)
        addElement("mimeType", true)
        addElement("timestamp", true)
        addElement("loaded", true)
    }

    /**
     * The four nullable elements are described by nullable wrappers, while decoding and encoding
     * pass the plain String or Long serializer to the nullable element calls, which handle null
     * themselves.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(kotlinx.serialization.internal.StringSerializer.nullable, kotlinx.serialization.internal.StringSerializer.nullable, kotlinx.serialization.internal.StringSerializer.nullable, kotlinx.serialization.internal.LongSerializer.nullable, kotlinx.serialization.internal.BooleanSerializer)

    override fun deserialize(decoder: Decoder): ImageSource {
        // seen collects bits 1, 2, 4, 8 and 16 for url through loaded; the constructor receives
        // only the values, so a missing element keeps the initial value set here.
        var seen = 0
        var url: String? = null
        var localPath: String? = null
        var mimeType: String? = null
        var timestamp: Long? = null
        var loaded: Boolean = false
        val input = decoder.beginStructure(descriptor)
        loop@ while (true) {
            when (val index = input.decodeElementIndex(descriptor)) {
                0 -> {
                    url = input.decodeNullableSerializableElement(descriptor, 0, kotlinx.serialization.internal.StringSerializer, url)
                    seen = seen or 1
                }
                1 -> {
                    localPath = input.decodeNullableSerializableElement(descriptor, 1, kotlinx.serialization.internal.StringSerializer, localPath)
                    seen = seen or 2
                }
                2 -> {
                    mimeType = input.decodeNullableSerializableElement(descriptor, 2, kotlinx.serialization.internal.StringSerializer, mimeType)
                    seen = seen or 4
                }
                3 -> {
                    timestamp = input.decodeNullableSerializableElement(descriptor, 3, kotlinx.serialization.internal.LongSerializer, timestamp)
                    seen = seen or 8
                }
                4 -> {
                    loaded = input.decodeBooleanElement(descriptor, 4)
                    seen = seen or 16
                }
                CompositeDecoder.DECODE_DONE -> break@loop
                else -> throw UnknownFieldException(index)
            }
        }
        input.endStructure(descriptor)
        return ImageSource(url, localPath, mimeType, timestamp, loaded)
    }

    override fun serialize(encoder: Encoder, value: ImageSource) {
        val output = encoder.beginStructure(descriptor)
        // Example: ImageSource(url = "a") with defaults not requested writes only url; loaded
        // false and the three null fields are left out, and decoding them back restores the same
        // defaults.
        if (output.shouldEncodeElementDefault(descriptor, 0) || value.url != null) output.encodeNullableSerializableElement(descriptor, 0, kotlinx.serialization.internal.StringSerializer, value.url)
        if (output.shouldEncodeElementDefault(descriptor, 1) || value.localPath != null) output.encodeNullableSerializableElement(descriptor, 1, kotlinx.serialization.internal.StringSerializer, value.localPath)
        if (output.shouldEncodeElementDefault(descriptor, 2) || value.mimeType != null) output.encodeNullableSerializableElement(descriptor, 2, kotlinx.serialization.internal.StringSerializer, value.mimeType)
        if (output.shouldEncodeElementDefault(descriptor, 3) || value.timestamp != null) output.encodeNullableSerializableElement(descriptor, 3, kotlinx.serialization.internal.LongSerializer, value.timestamp)
        // loaded is a var, so what gets written is its value at encoding time, for example true
        // once the image has been shown.
        if (output.shouldEncodeElementDefault(descriptor, 4) || value.loaded != false) output.encodeBooleanElement(descriptor, 4, value.loaded)
        output.endStructure(descriptor)
    }
}
