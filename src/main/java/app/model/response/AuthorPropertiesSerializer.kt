/*
 * Reads and writes AuthorProperties as a structure with no elements, so the value never carries
 * any data through a format.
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

/**
 * Serializer of AuthorProperties, which has no elements.
 */
object AuthorPropertiesSerializer : GeneratedSerializer<AuthorProperties> {
    /** The same object, under the name the Java companions read. */
    @JvmField
    val instance: AuthorPropertiesSerializer = this

    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.haiilo.mobile.shared.data.model.response.AuthorProperties", this, 0)

    override fun childSerializers(): Array<KSerializer<*>> = arrayOf()

    /**
     * Any element index that reaches this loop throws UnknownFieldException. Only an empty object
     * such as {}, or one whose keys the format itself skips, decodes.
     */
    override fun deserialize(decoder: Decoder): AuthorProperties {
        var seen = 0
        val input = decoder.beginStructure(descriptor)
        loop@ while (true) {
            when (val index = input.decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> break@loop
                else -> throw UnknownFieldException(index)
            }
        }
        input.endStructure(descriptor)
        // Each decode builds a new instance rather than returning the shared EMPTY.
        return AuthorProperties()
    }

    override fun serialize(encoder: Encoder, value: AuthorProperties) {
        val output = encoder.beginStructure(descriptor)
        // Opening and at once closing the structure writes an empty object, which is {} in JSON.
        output.endStructure(descriptor)
    }
}
