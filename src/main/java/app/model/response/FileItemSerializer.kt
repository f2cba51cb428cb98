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
import kotlinx.serialization.internal.BooleanSerializer
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.LongSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer
import kotlinx.serialization.internal.throwMissingFieldException

/**
 * Reads and writes FileItem as a six-element structure whose indices 0 to 5 match both
 * childSerializers and the FileItem constructor order; the descriptor flags id and context as
 * non-optional and the other four as optional.
 */
object FileItemSerializer: GeneratedSerializer<FileItem> {
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.haiilo.mobile.shared.data.model.response.GlobalSearchDataResponseBase.FileItem", FileItemSerializer, 6).apply {
        addElement("id", false)
        addElement("name", true)
        addElement("folder", true)
        addElement("defaultTitle", true)
        addElement("modifiedDate", true)
        addElement("context", false)
    }

    /**
     * The array order must match the descriptor indices; only id uses a non-nullable serializer,
     * so every other element may be written or read as null.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        return arrayOf(StringSerializer, StringSerializer.nullable, BooleanSerializer.nullable, StringSerializer.nullable, LongSerializer.nullable, FileContextSerializer.nullable)
    }

    override fun deserialize(decoder: Decoder): FileItem {
        val input = decoder.beginStructure(descriptor)
        var id: String? = null
        var name: String? = null
        var folder: Boolean? = null
        var defaultTitle: String? = null
        var modifiedDate: Long? = null
        var context: FileContext? = null
        // Bit n of seen records that element n was decoded, so the mask 0x21 used below covers
        // bits 0 and 5, which are id and context.
        var seen = 0
        var reading = true

        // When the format promises every element in descriptor order, all six are read in one pass
        // and seen is set to 0x3f, bits 0 through 5, so no defaults apply afterwards.
        if (input.decodeSequentially()) {
            id = input.decodeStringElement(descriptor, 0)
            name = input.decodeNullableSerializableElement(descriptor, 1, StringSerializer, null)
            folder = input.decodeNullableSerializableElement(descriptor, 2, BooleanSerializer, null)
            defaultTitle = input.decodeNullableSerializableElement(descriptor, 3, StringSerializer, null)
            modifiedDate = input.decodeNullableSerializableElement(descriptor, 4, LongSerializer, null)
            context = input.decodeNullableSerializableElement(descriptor, 5, FileContextSerializer, null)
            seen = 0x3f
        } else {
            while (reading) {
                // In the keyed path elements may arrive in any order: -1 ends the loop, any index
                // outside 0 to 5 throws, and a repeated key overwrites the earlier value.
                val index = input.decodeElementIndex(descriptor)
                when (index) {
                    0 -> { id = input.decodeStringElement(descriptor, 0); seen = seen or 1 }
                    1 -> { name = input.decodeNullableSerializableElement(descriptor, 1, StringSerializer, name); seen = seen or 2 }
                    2 -> { folder = input.decodeNullableSerializableElement(descriptor, 2, BooleanSerializer, folder); seen = seen or 4 }
                    3 -> { defaultTitle = input.decodeNullableSerializableElement(descriptor, 3, StringSerializer, defaultTitle); seen = seen or 8 }
                    4 -> { modifiedDate = input.decodeNullableSerializableElement(descriptor, 4, LongSerializer, modifiedDate); seen = seen or 0x10 }
                    5 -> { context = input.decodeNullableSerializableElement(descriptor, 5, FileContextSerializer, context); seen = seen or 0x20 }
                    -1 -> reading = false
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        input.endStructure(descriptor)
        // "id" and "context" are required; absent optional fields take their defaults
        if ((seen and 0x21) != 0x21) {
            throwMissingFieldException(seen, 0x21, descriptor)
        }
        // An optional field is replaced by its default only when its bit is missing, so a field
        // sent as an explicit null stays null; for example, input with only id, context and
        // modifiedDate gives seen 0x31, so name and defaultTitle become empty strings and folder
        // becomes false.
        return FileItem(
            id!!,
            if ((seen and 2) == 0) "" else name,
            if ((seen and 4) == 0) false else folder,
            if ((seen and 8) == 0) "" else defaultTitle,
            if ((seen and 0x10) == 0) 0L else modifiedDate,
            context
        )
    }

    /**
     * Each optional field is written only when it differs from the default the deserializer would
     * fill in, or when the format asks for defaults, so an omitted field decodes back to the same
     * value.
     */
    override fun serialize(encoder: Encoder, value: FileItem) {
        val output = encoder.beginStructure(descriptor)
        output.encodeStringElement(descriptor, 0, value.id)
        if (output.shouldEncodeElementDefault(descriptor, 1) || value.name != "") {
            output.encodeNullableSerializableElement(descriptor, 1, StringSerializer, value.name)
        }
        if (output.shouldEncodeElementDefault(descriptor, 2) || value.folder != false) {
            output.encodeNullableSerializableElement(descriptor, 2, BooleanSerializer, value.folder)
        }
        if (output.shouldEncodeElementDefault(descriptor, 3) || value.defaultTitle != "") {
            output.encodeNullableSerializableElement(descriptor, 3, StringSerializer, value.defaultTitle)
        }
        // A null modifiedDate is written explicitly, because null differs from the 0 that an
        // absent field would decode to.
        if (output.shouldEncodeElementDefault(descriptor, 4) || value.modifiedDate == null || value.modifiedDate != 0L) {
            output.encodeNullableSerializableElement(descriptor, 4, LongSerializer, value.modifiedDate)
        }


        // Context is always written, even when null, because the decoder rejects input that lacks
        // it.
        output.encodeNullableSerializableElement(descriptor, 5, FileContextSerializer, value.context)
        output.endStructure(descriptor)
    }
}
