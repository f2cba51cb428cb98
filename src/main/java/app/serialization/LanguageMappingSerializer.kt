/*
 * Converts LanguageMapping to a structure with one optional element, languageMappings, a nullable
 * map from String keys to Language values whose coding is handed to LanguageSerializer.instance.
 * The same MapSerializer expression appears in childSerializers, deserialize and serialize. The
 * three must stay equal, or the descriptor would describe a different shape from the one actually
 * read or written.
 */
package app.serialization

import com.quaranix.messenger.android.io.model.receive.Language
import com.quaranix.messenger.android.io.model.receive.LanguageMapping
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

/**
 * Serializer for LanguageMapping; the mappings may be left out.
 */
object LanguageMappingSerializer : GeneratedSerializer<LanguageMapping> {
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.quaranix.messenger.android.io.model.receive.LanguageMapping", this, 1).apply {
        // Optional, so a response without languageMappings still decodes, and the mapping is then
        // null.
        addElement("languageMappings", true)
    }

    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(MapSerializer(String.serializer(), LanguageSerializer.instance).nullable)

    override fun deserialize(decoder: Decoder): LanguageMapping {
        var languageMappings: Map<String, Language>? = null
        var seen = 0
        val input = decoder.beginStructure(descriptor)
        loop@ while (true) {
            when (val index = input.decodeElementIndex(descriptor)) {
                0 -> {
                    // The whole map is decoded in one call as a nested structure, with each value
                    // passing through LanguageSerializer.instance. An absent key leaves null,
                    // which differs from an empty {} that decodes to an empty Map.
                    languageMappings = input.decodeSerializableElement(descriptor, 0, MapSerializer(String.serializer(), LanguageSerializer.instance).nullable)
                    seen = seen or 1
                }
                CompositeDecoder.DECODE_DONE -> break@loop
                else -> throw UnknownFieldException(index)
            }
        }
        input.endStructure(descriptor)
        return LanguageMapping(languageMappings)
    }

    override fun serialize(encoder: Encoder, value: LanguageMapping) {
        val output = encoder.beginStructure(descriptor)
        // A null map is left out unless the format encodes defaults; an empty map is non-null and
        // is therefore always written.
        if (output.shouldEncodeElementDefault(descriptor, 0) || value.languageMappings != null) output.encodeSerializableElement(descriptor, 0, MapSerializer(String.serializer(), LanguageSerializer.instance).nullable, value.languageMappings)
        output.endStructure(descriptor)
    }
}
