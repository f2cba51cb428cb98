/*
 * Turns a NumberFormField to and from a structure with one required Int element, number.
 * deserialize reads elements in whatever order the decoder reports them and records each seen
 * index as a bit in seen. Only after endStructure does it check that bit 0 is set, then builds the
 * value through the constructor that takes that bit set. serialize always writes the one element.
 */
package app.model.response

import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

/**
 * Serializer of NumberFormField.
 */
object NumberFormFieldSerializer : GeneratedSerializer<NumberFormField> {
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.haiilo.mobile.shared.data.model.response.DynamicFormFieldValue.NumberFormField", this, 1).apply {
        addElement("number", false)
    }

    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(kotlinx.serialization.internal.IntSerializer)

    override fun deserialize(decoder: Decoder): NumberFormField {
        var seen = 0
        var number: Int = 0
        val input = decoder.beginStructure(descriptor)
        loop@ while (true) {
            when (val index = input.decodeElementIndex(descriptor)) {
                0 -> {
                    number = input.decodeIntElement(descriptor, 0)
                    seen = seen or 1
                }
                CompositeDecoder.DECODE_DONE -> break@loop
                else -> throw UnknownFieldException(index)
            }
        }
        input.endStructure(descriptor)
        // Bit value 1 stands for number. For {"number": 7} the loop sets number to 7 and seen to
        // 1, so the check passes; for an empty object seen stays 0 and a MissingFieldException is
        // thrown that names number.
        if (seen and 1 != 1) throwMissingFieldException(seen, 1, descriptor)
        return NumberFormField(seen, number)
    }

    override fun serialize(encoder: Encoder, value: NumberFormField) {
        val output = encoder.beginStructure(descriptor)
        output.encodeIntElement(descriptor, 0, value.number)
        output.endStructure(descriptor)
    }
}
