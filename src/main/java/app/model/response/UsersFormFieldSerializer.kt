/*
 * Reads and writes UsersFormField as a structure with one required element, users, a list of
 * Author values. deserialize decodes the list through a list serializer over AuthorSerializer and
 * marks bit value 1 in seen. After the structure ends it fails with MissingFieldException if that
 * bit is absent, and only then builds the field. serialize always writes the list.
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
 * Serializer of UsersFormField.
 */
object UsersFormFieldSerializer : GeneratedSerializer<UsersFormField> {
    /** The same object, under the name the Java companion reads. */
    @JvmField
    val instance: UsersFormFieldSerializer = this

    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.haiilo.mobile.shared.data.model.response.DynamicFormFieldValue.UsersFormField", this, 1).apply {
        addElement("users", false)
    }

    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(ListSerializer(AuthorSerializer))

    override fun deserialize(decoder: Decoder): UsersFormField {
        var seen = 0
        var users: List<Author>? = null
        val input = decoder.beginStructure(descriptor)
        loop@ while (true) {
            when (val index = input.decodeElementIndex(descriptor)) {
                0 -> {
                    // Passing users as the previous value lets the list serializer add to an
                    // earlier list if the element is read twice.
                    users = input.decodeSerializableElement(descriptor, 0, ListSerializer(AuthorSerializer), users)
                    seen = seen or 1
                }
                CompositeDecoder.DECODE_DONE -> break@loop
                else -> throw UnknownFieldException(index)
            }
        }
        input.endStructure(descriptor)
        if (seen and 1 != 1) throwMissingFieldException(seen, 1, descriptor)
        // The !! cannot fail here: reaching this line means bit 1 was set, which only happens
        // after users was given a decoded list.
        return UsersFormField(users!!)
    }

    override fun serialize(encoder: Encoder, value: UsersFormField) {
        val output = encoder.beginStructure(descriptor)
        output.encodeSerializableElement(descriptor, 0, ListSerializer(AuthorSerializer), value.users)
        output.endStructure(descriptor)
    }
}
