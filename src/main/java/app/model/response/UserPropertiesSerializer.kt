/*
 * Converts UserProperties as a structure of two optional, nullable strings, jobTitle and
 * department, both defaulting to null. Decoding accepts them in any order or not at all, because
 * it keeps no bit mask and makes no missing-field check, and any other element index aborts with
 * an unknown-field error. Encoding leaves out each null value unless the format asks for defaults,
 * so decoding the output gives back the same nulls.
 */
package app.model.response

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

@OptIn(InternalSerializationApi::class)
object UserPropertiesSerializer : GeneratedSerializer<UserProperties> {
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor(
            "com.haiilo.mobile.shared.data.model.response.GlobalSearchDataResponseBase.UserProperties",
            this,
            2
        )
            .apply {
                addElement("jobTitle", true)
                addElement("department", true)
            }

    /**
     * Both entries are nullable string serializers, matching the nullable decode and encode calls
     * for indices 0 and 1.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        return arrayOf(
            StringSerializer.nullable,
            StringSerializer.nullable,
        )
    }

    override fun deserialize(decoder: Decoder): UserProperties {
        // null is both the starting value and the result for an element absent from the input.
        var jobTitle: String? = null
        var department: String? = null

        val dec0 = decoder.beginStructure(descriptor)
        if (dec0.decodeSequentially()) { // sequential decoding protocol
            jobTitle = dec0.decodeNullableSerializableElement(descriptor, 0, StringSerializer, jobTitle)
            department = dec0.decodeNullableSerializableElement(descriptor, 1, StringSerializer, department)
        } else {
            loop@ while (true) {
                when (val index = dec0.decodeElementIndex(descriptor)) {
                    0 -> jobTitle = dec0.decodeNullableSerializableElement(descriptor, 0, StringSerializer, jobTitle)
                    1 -> department =
                        dec0.decodeNullableSerializableElement(descriptor, 1, StringSerializer, department)
                    CompositeDecoder.DECODE_DONE -> break@loop
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        dec0.endStructure(descriptor)
        // Example: input holding only department yields UserProperties(null, department).
        return UserProperties(jobTitle, department)
    }

    override fun serialize(encoder: Encoder, value: UserProperties) {
        val output = encoder.beginStructure(descriptor)
        // Example: with jobTitle null and department set, only department is written; with both
        // null the structure is written empty unless defaults are requested.
        if (output.shouldEncodeElementDefault(descriptor, 0) || value.jobTitle != null) {
            output.encodeNullableSerializableElement(descriptor, 0, StringSerializer, value.jobTitle)
        }
        if (output.shouldEncodeElementDefault(descriptor, 1) || value.department != null) {
            output.encodeNullableSerializableElement(descriptor, 1, StringSerializer, value.department)
        }
        output.endStructure(descriptor)
    }
}
