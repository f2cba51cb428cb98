/*
 * Converts TextFormField to and from a structured format with one required string element, text.
 * deserialize reads the element either in one fixed pass or through the format's index loop. It
 * marks the element's arrival in bit 1 of a mask and builds the field with the decoding
 * constructor, while serialize writes the text every time.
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
object TextFormFieldSerializer: GeneratedSerializer<TextFormField> {
    override val descriptor: SerialDescriptor = run {
        val elemDesc = PluginGeneratedSerialDescriptor("com.haiilo.mobile.shared.data.model.response.DynamicFormFieldValue.TextFormField", this, 1)
        elemDesc.addElement("text", false)
        elemDesc
    }

    override fun childSerializers(): Array<KSerializer<*>> {
        return arrayOf(
            kotlinx.serialization.internal.StringSerializer
        )
    }

    override fun deserialize(decoder: Decoder): TextFormField {
        var text: String? = null
        // seen ends as 1 when text was read and 0 otherwise; in the second case text is still null
        // when passed to the constructor.
        var seen: Int = 0
        val composite = decoder.beginStructure(descriptor)
        if (composite.decodeSequentially()) { // sequential decoding protocol
            text = composite.decodeStringElement(descriptor, 0)
            seen = 1 or seen
        } else {
            var done = false
            while (!done) {
                val index = composite.decodeElementIndex(descriptor)
                // Index -1 ends the loop, and any other index except 0 throws
                // UnknownFieldException.
                when (index) {
                    -1 -> done = true
                    0 -> {
                        text = composite.decodeStringElement(descriptor, 0)
                        seen = 1 or seen
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        composite.endStructure(descriptor)
        return TextFormField(seen, text)
    }

    /**
     * Writes text without a default check, since the element is required and its value is a
     * non-null String.
     */
    override fun serialize(encoder: Encoder, value: TextFormField) {
        val composite = encoder.beginStructure(descriptor)
        composite.encodeStringElement(descriptor, 0, value.text)
        composite.endStructure(descriptor)
    }
}
