/*
 * Converts FilesFormField to and from its single required element, a list of FileItem values read
 * and written through ListSerializer with FileItemSerializer. deserialize records in bit 0 of seen
 * whether the files key arrived and fails when it did not. serialize always writes the list.
 */
package app.model.response

import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

/**
 * Serializer of FilesFormField.
 */
object FilesFormFieldSerializer : GeneratedSerializer<FilesFormField> {
    /**
     * One element that is neither optional nor nullable, so a decoded object always carries a
     * list.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.haiilo.mobile.shared.data.model.response.DynamicFormFieldValue.FilesFormField", this, 1).apply {
        addElement("files", false)
    }

    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(ListSerializer(FileItemSerializer))

    override fun deserialize(decoder: Decoder): FilesFormField {
        var seen = 0
        var files: List<FileItem>? = null
        val input = decoder.beginStructure(descriptor)
        loop@ while (true) {
            when (val index = input.decodeElementIndex(descriptor)) {
                0 -> {
                    files = input.decodeSerializableElement(descriptor, 0, ListSerializer(FileItemSerializer), files)
                    seen = seen or 1
                }
                CompositeDecoder.DECODE_DONE -> break@loop
                else -> throw UnknownFieldException(index)
            }
        }
        input.endStructure(descriptor)
        // An empty list still sets the bit and passes; only a missing key throws.
        if (seen and 1 != 1) throwMissingFieldException(seen, 1, descriptor)
        // files is non-null here: the bit check above means index 0 was decoded, and that
        // element's serializer is not nullable.
        return FilesFormField(files!!)
    }

    override fun serialize(encoder: Encoder, value: FilesFormField) {
        val output = encoder.beginStructure(descriptor)
        output.encodeSerializableElement(descriptor, 0, ListSerializer(FileItemSerializer), value.files)
        output.endStructure(descriptor)
    }
}
