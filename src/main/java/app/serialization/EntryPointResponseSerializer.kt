/*
 * Reads and writes EntryPointResponse, a six-element structure. id, name and url are required
 * strings; description, height and origin are optional and nullable. Decoding reads elements in
 * input order, tracks them in a bitmask and checks only the required bits before building the
 * object, so absent optional elements stay null. Encoding always writes the required three and
 * writes an optional one only when it is non-null or the format asks for defaults.
 */
package app.serialization

import com.quaranix.messenger.android.io.model.receive.EntryPointResponse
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
import kotlinx.serialization.internal.throwMissingFieldException

/**
 * Serializer for EntryPointResponse; id, name and url are required.
 */
object EntryPointResponseSerializer : GeneratedSerializer<EntryPointResponse> {
    /**
     * Index order is id 0, name 1, description 2, height 3, url 4 and origin 5. Because url sits
     * between optional elements, its bit is 16, not 4.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.quaranix.messenger.android.io.model.receive.EntryPointResponse", this, 6).apply {
        addElement("id", false)
        addElement("name", false)
        addElement("description", true)
        addElement("height", true)
        addElement("url", false)
        addElement("origin", true)
    }

    /**
     * height is decoded as a nullable String, not a number, and origin as a nullable list of
     * strings.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(String.serializer(), String.serializer(), String.serializer().nullable, String.serializer().nullable, String.serializer(), ListSerializer(String.serializer()).nullable)

    override fun deserialize(decoder: Decoder): EntryPointResponse {
        var id: String? = null
        var name: String? = null
        var description: String? = null
        var height: String? = null
        var url: String? = null
        var origin: List<String>? = null
        // seen takes one bit per index: 1, 2, 4, 8, 16 and 32.
        var seen = 0
        val input = decoder.beginStructure(descriptor)
        loop@ while (true) {
            when (val index = input.decodeElementIndex(descriptor)) {
                0 -> {
                    id = input.decodeSerializableElement(descriptor, 0, String.serializer())
                    seen = seen or 1
                }
                1 -> {
                    name = input.decodeSerializableElement(descriptor, 1, String.serializer())
                    seen = seen or 2
                }
                2 -> {
                    description = input.decodeSerializableElement(descriptor, 2, String.serializer().nullable)
                    seen = seen or 4
                }
                3 -> {
                    height = input.decodeSerializableElement(descriptor, 3, String.serializer().nullable)
                    seen = seen or 8
                }
                4 -> {
                    url = input.decodeSerializableElement(descriptor, 4, String.serializer())
                    seen = seen or 16
                }
                5 -> {
                    origin = input.decodeSerializableElement(descriptor, 5, ListSerializer(String.serializer()).nullable)
                    seen = seen or 32
                }
                CompositeDecoder.DECODE_DONE -> break@loop
                else -> throw UnknownFieldException(index)
            }
        }
        input.endStructure(descriptor)
        // 19 is 1 + 2 + 16, the bits of id, name and url. Example: id, name, description and url
        // present gives seen 23, and 19 and 23 is 19, so decoding goes on. Without url, seen is 7,
        // and 19 and 7 is 3, so this throws for url.
        if (19 != (19 and seen)) throwMissingFieldException(seen, 19, descriptor)
        // Only the required values are cast; description, height and origin pass through and may
        // be null.
        return EntryPointResponse(id as String, name as String, description, height, url as String, origin)
    }

    override fun serialize(encoder: Encoder, value: EntryPointResponse) {
        val output = encoder.beginStructure(descriptor)
        output.encodeSerializableElement(descriptor, 0, String.serializer(), value.id)
        output.encodeSerializableElement(descriptor, 1, String.serializer(), value.name)
        // With defaults off, a null description is left out of the output entirely; the same rule
        // holds for height and origin below.
        if (output.shouldEncodeElementDefault(descriptor, 2) || value.description != null) output.encodeSerializableElement(descriptor, 2, String.serializer().nullable, value.description)
        if (output.shouldEncodeElementDefault(descriptor, 3) || value.height != null) output.encodeSerializableElement(descriptor, 3, String.serializer().nullable, value.height)
        output.encodeSerializableElement(descriptor, 4, String.serializer(), value.url)
        if (output.shouldEncodeElementDefault(descriptor, 5) || value.origin != null) output.encodeSerializableElement(descriptor, 5, ListSerializer(String.serializer()).nullable, value.origin)
        output.endStructure(descriptor)
    }
}
