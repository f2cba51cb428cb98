/*
 * Converts UpdateUserRequest to and from a four-element structure: the nullable strings firstname,
 * lastname and email, followed by a properties map. The map's serializer comes from slot 3 of the
 * model's lazy `$childSerializers` array. deserialize fills locals either by an in-order read or
 * by an index-driven loop, records each element seen as a bit in seen0 and builds the request
 * through its constructor. serialize delegates to the model's write$Self. Descriptor order,
 * childSerializers order and the decode indices must all agree.
 */
package app.io.serializers

import com.quaranix.messenger.android.io.model.send.UpdateUserRequest
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

class UpdateUserRequestSerializer : GeneratedSerializer<UpdateUserRequest> {
    override val descriptor: SerialDescriptor get() = Companion.descriptor

    /**
     * The name and email slots use nullable string serializers so an explicit null is accepted,
     * and slot 3 forces the lazy map serializer to be built.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        return arrayOf<KSerializer<*>>(
            StringSerializer.nullable,
            StringSerializer.nullable,
            StringSerializer.nullable,
            UpdateUserRequest.`$childSerializers`[3].value,
        )
    }

    override fun deserialize(decoder: Decoder): UpdateUserRequest {
        val descriptor = Companion.descriptor
        var firstname: String? = null
        var lastname: String? = null
        var email: String? = null
        var properties: Map<*, *>? = null
        var seen0: Int = 0
        val input: CompositeDecoder = decoder.beginStructure(descriptor)
        val lazySerializers = UpdateUserRequest.`$childSerializers`
        // The in-order path reads all four elements and sets the mask to 15, its four low bits.
        if (input.decodeSequentially()) {
            firstname = input.decodeNullableSerializableElement(descriptor, 0, StringSerializer, firstname)
            lastname = input.decodeNullableSerializableElement(descriptor, 1, StringSerializer, lastname)
            email = input.decodeNullableSerializableElement(descriptor, 2, StringSerializer, email)
            val propertiesSerializer = lazySerializers[3]
            // The lazy serializer is cast without a check to a map strategy of unknown key and
            // value types, and the current properties value is passed as the previous value.
            properties = input.decodeSerializableElement(descriptor, 3, propertiesSerializer.value as DeserializationStrategy<Map<*, *>>, properties)
            seen0 = 15
        } else {
            var restart = true
            // bit mask of the elements read so far
            var index = 0
            // Reads elements by index until -1; bits 1, 2, 4 and 8 mark firstname, lastname, email
            // and properties, and any other index throws UnknownFieldException.
            while (restart) {
                val elementIndex = input.decodeElementIndex(descriptor)
                when (elementIndex) {
                    -1 -> restart = false
                    0 -> {
                        firstname = input.decodeNullableSerializableElement(descriptor, 0, StringSerializer, firstname)
                        index = index or 1
                    }
                    1 -> {
                        lastname = input.decodeNullableSerializableElement(descriptor, 1, StringSerializer, lastname)
                        index = index or 2
                    }
                    2 -> {
                        email = input.decodeNullableSerializableElement(descriptor, 2, StringSerializer, email)
                        index = index or 4
                    }
                    3 -> {
                        val propertiesSerializer = lazySerializers[3]
                        properties = input.decodeSerializableElement(descriptor, 3, propertiesSerializer.value as DeserializationStrategy<Map<*, *>>, properties)
                        index = index or 8
                    }
                    else -> throw UnknownFieldException(elementIndex)
                }
            }
            // Example: a body with only email and properties gives 4 or 8 = 12, leaving firstname
            // and lastname null.
            seen0 = index
        }
        input.endStructure(descriptor)
        return UpdateUserRequest(seen0, firstname, lastname, email, properties, null)
    }

    /**
     * The model's write$Self writes the four elements inside the structure opened and closed here.
     */
    override fun serialize(encoder: Encoder, value: UpdateUserRequest) {
        val descriptor = Companion.descriptor
        val output: CompositeEncoder = encoder.beginStructure(descriptor)
        UpdateUserRequest.`write$Self`(value, output, descriptor)
        output.endStructure(descriptor)
    }

    companion object {
        val instance = UpdateUserRequestSerializer()

        /**
         * firstname, lastname and email are flagged optional, and properties is the only required
         * element.
         */
        private val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.quaranix.messenger.android.io.model.send.UpdateUserRequest", instance, 4).apply {
            addElement("firstname", true)
            addElement("lastname", true)
            addElement("email", true)
            addElement("properties", false)
        }
    }
}
