// The serializer uses the plugin's own descriptor and serializer classes directly.
@file:OptIn(InternalSerializationApi::class)
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.model.response

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer
import kotlinx.serialization.internal.throwMissingFieldException

/**
 * Generic serializer for SearchHit; its data element is handled by typeSerial0, the serializer
 * supplied for T, so each data type needs its own instance.
 */
class SearchHitSerializer<T>(val typeSerial0: KSerializer<T>): GeneratedSerializer<SearchHit<T>> {
    /**
     * All four elements are flagged non-optional, including extensions, which is nullable but must
     * still be present in the input.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.haiilo.mobile.shared.data.model.response.SearchHit", this, 4).apply {
        addElement("id", false)
        addElement("type", false)
        addElement("data", false)
        addElement("extensions", false)
    }

    /**
     * Index 2 uses the caller's typeSerial0, so this list varies with the type argument.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        return arrayOf(StringSerializer, StringSerializer, typeSerial0, ExtensionsSerializer.nullable)
    }

    override fun deserialize(decoder: Decoder): SearchHit<T> {
        val input = decoder.beginStructure(descriptor)
        var id: String? = null
        var type: String? = null
        var data: T? = null
        var extensions: SearchHitExtensions? = null
        // Bit n of seen marks element n as decoded; 15 covers bits 0 to 3, which is all four
        // elements.
        var seen = 0
        var reading = true

        // When the format promises every element in order, all four are read in one pass and
        // marked as seen at once.
        if (input.decodeSequentially()) {
            id = input.decodeStringElement(descriptor, 0)
            type = input.decodeStringElement(descriptor, 1)
            data = input.decodeSerializableElement(descriptor, 2, typeSerial0, null)
            extensions = input.decodeNullableSerializableElement(descriptor, 3, ExtensionsSerializer, null)
            seen = 15
        } else {
            while (reading) {
                // In the keyed path elements may arrive in any order: -1 ends the loop, an unknown
                // index throws, and a repeated key keeps the last value.
                val index = input.decodeElementIndex(descriptor)
                when (index) {
                    0 -> { id = input.decodeStringElement(descriptor, 0); seen = seen or 1 }
                    1 -> { type = input.decodeStringElement(descriptor, 1); seen = seen or 2 }
                    2 -> { data = input.decodeSerializableElement(descriptor, 2, typeSerial0, data); seen = seen or 4 }
                    3 -> { extensions = input.decodeNullableSerializableElement(descriptor, 3, ExtensionsSerializer, extensions); seen = seen or 8 }
                    -1 -> reading = false
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        input.endStructure(descriptor)
        // All four fields are required
        if ((seen and 15) != 15) {
            throwMissingFieldException(seen, 15, descriptor)
        }
        // The mask check guarantees that id, type and data were decoded, so the assertions hold
        // for non-null data, while extensions is passed through and may be null; for example, a
        // hit that lacks extensions gives seen 7 and fails the check.
        return SearchHit(id!!, type!!, data!!, extensions)
    }

    override fun serialize(encoder: Encoder, value: SearchHit<T>) {
        val output = encoder.beginStructure(descriptor)
        output.encodeStringElement(descriptor, 0, value.id)
        output.encodeStringElement(descriptor, 1, value.type)
        output.encodeSerializableElement(descriptor, 2, typeSerial0, value.data)
        output.encodeNullableSerializableElement(descriptor, 3, ExtensionsSerializer, value.extensions)
        output.endStructure(descriptor)
    }

    /**
     * Exposes typeSerial0 so the library can describe the type argument of SearchHit.
     */
    override fun typeParametersSerializers(): Array<KSerializer<*>> {
        return arrayOf(typeSerial0)
    }
}
