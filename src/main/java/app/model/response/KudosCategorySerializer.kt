/*
 * Converts KudosCategory to and from five required elements: id and name as strings, the
 * background image through KudosCategoryImageSerializer, active as a boolean and displayOrder as
 * an integer. deserialize records each arrival in a bit of seen and throws unless all five keys
 * were present. serialize writes all five in descriptor order.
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
 * Serializer of KudosCategory.
 */
object KudosCategorySerializer : GeneratedSerializer<KudosCategory> {
    /**
     * All five elements are marked not optional. Indexes 0 to 4 follow this order in
     * childSerializers and in both methods.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.haiilo.mobile.shared.data.model.response.KudosCategory", this, 5).apply {
        addElement("id", false)
        addElement("name", false)
        addElement("mobileBackgroundImage", false)
        addElement("active", false)
        addElement("displayOrder", false)
    }

    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(kotlinx.serialization.internal.StringSerializer, kotlinx.serialization.internal.StringSerializer, KudosCategoryImageSerializer, kotlinx.serialization.internal.BooleanSerializer, kotlinx.serialization.internal.IntSerializer)

    override fun deserialize(decoder: Decoder): KudosCategory {
        var seen = 0
        var id: String? = null
        var name: String? = null
        var mobileBackgroundImage: KudosCategoryImage? = null
        // These are starting values for the primitives. They reach the result only if the
        // required-field check passes, which means they were overwritten.
        var active: Boolean = false
        var displayOrder: Int = 0
        val input = decoder.beginStructure(descriptor)
        loop@ while (true) {
            when (val index = input.decodeElementIndex(descriptor)) {
                0 -> {
                    id = input.decodeStringElement(descriptor, 0)
                    seen = seen or 1
                }
                1 -> {
                    name = input.decodeStringElement(descriptor, 1)
                    seen = seen or 2
                }
                2 -> {
                    mobileBackgroundImage = input.decodeSerializableElement(descriptor, 2, KudosCategoryImageSerializer, mobileBackgroundImage)
                    seen = seen or 4
                }
                3 -> {
                    active = input.decodeBooleanElement(descriptor, 3)
                    seen = seen or 8
                }
                4 -> {
                    displayOrder = input.decodeIntElement(descriptor, 4)
                    seen = seen or 16
                }
                CompositeDecoder.DECODE_DONE -> break@loop
                else -> throw UnknownFieldException(index)
            }
        }
        input.endStructure(descriptor)
        // 31 is binary 11111, one bit per element. Example: input without displayOrder leaves seen
        // at 15, and 15 and 31 is 15, so this throws naming displayOrder.
        if (seen and 31 != 31) throwMissingFieldException(seen, 31, descriptor)
        // The non-null assertions hold after the check: each of these three bits being set means
        // its element was read by a non-nullable decode.
        return KudosCategory(id!!, name!!, mobileBackgroundImage!!, active, displayOrder)
    }

    override fun serialize(encoder: Encoder, value: KudosCategory) {
        val output = encoder.beginStructure(descriptor)
        output.encodeStringElement(descriptor, 0, value.id)
        output.encodeStringElement(descriptor, 1, value.name)
        output.encodeSerializableElement(descriptor, 2, KudosCategoryImageSerializer, value.mobileBackgroundImage)
        output.encodeBooleanElement(descriptor, 3, value.active)
        output.encodeIntElement(descriptor, 4, value.displayOrder)
        output.endStructure(descriptor)
    }
}
