/*
 * Reads and writes SenderItem as a structure of two optional nullable strings, id and title.
 * deserialize records each element's bit in seen and builds the item from the two values through
 * the primary constructor, so an element that never arrives stays null. serialize writes an
 * element only when it is non-null or when the encoder asks for defaults.
 */
package app.model.response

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
 * Serializer of SenderItem.
 */
object SenderItemSerializer : GeneratedSerializer<SenderItem> {
    /** The same object, under the name the Java companions read. */
    @JvmField
    val instance: SenderItemSerializer = this

    /**
     * The true flag marks both elements optional, so decoding does not fail when either key is
     * missing.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.haiilo.mobile.shared.data.model.response.SenderItem", this, 2).apply {
        addElement("id", true)
        addElement("title", true)
    }

    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(kotlinx.serialization.internal.StringSerializer.nullable, kotlinx.serialization.internal.StringSerializer.nullable)

    override fun deserialize(decoder: Decoder): SenderItem {
        var seen = 0
        var id: String? = null
        var title: String? = null
        val input = decoder.beginStructure(descriptor)
        loop@ while (true) {
            when (val index = input.decodeElementIndex(descriptor)) {
                0 -> {
                    // decodeNullableSerializableElement lets a JSON null through as null instead
                    // of handing it to the string serializer.
                    id = input.decodeNullableSerializableElement(descriptor, 0, kotlinx.serialization.internal.StringSerializer, id)
                    seen = seen or 1
                }
                1 -> {
                    title = input.decodeNullableSerializableElement(descriptor, 1, kotlinx.serialization.internal.StringSerializer, title)
                    seen = seen or 2
                }
                CompositeDecoder.DECODE_DONE -> break@loop
                else -> throw UnknownFieldException(index)
            }
        }
        input.endStructure(descriptor)
        // Both fields default to null, so passing the decoded values straight in gives the same
        // item the defaults would give for a missing key.
        return SenderItem(id, title)
    }

    override fun serialize(encoder: Encoder, value: SenderItem) {
        val output = encoder.beginStructure(descriptor)
        // With default settings a null id is left out, so SenderItem(null, "x") encodes as
        // {"title":"x"}. With encodeDefaults on in Json, the null is written out.
        if (output.shouldEncodeElementDefault(descriptor, 0) || value.id != null) output.encodeNullableSerializableElement(descriptor, 0, kotlinx.serialization.internal.StringSerializer, value.id)
        if (output.shouldEncodeElementDefault(descriptor, 1) || value.title != null) output.encodeNullableSerializableElement(descriptor, 1, kotlinx.serialization.internal.StringSerializer, value.title)
        output.endStructure(descriptor)
    }
}
