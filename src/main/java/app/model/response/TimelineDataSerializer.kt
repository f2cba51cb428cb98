/*
 * Converts TimelineData to and from a structured format with two optional, nullable strings,
 * message and content. deserialize reads them in fixed order when the format allows it, or else in
 * any order through the index loop. It sets bit 1 for message and bit 2 for content, then passes
 * that mask to the TimelineData decoding constructor. serialize skips a null field unless the
 * format asks for defaults to be written.
 */
package app.model.response

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@OptIn(InternalSerializationApi::class)
object TimelineDataSerializer: GeneratedSerializer<TimelineData> {
    override val descriptor: SerialDescriptor = run {
        val elemDesc = PluginGeneratedSerialDescriptor("com.haiilo.mobile.shared.data.model.response.GlobalSearchDataResponseBase.TimelineData", this, 2)
        // true marks both elements optional, so an object with neither key decodes to seen = 0
        // with both values null.
        elemDesc.addElement("message", true)
        elemDesc.addElement("content", true)
        elemDesc
    }

    override fun childSerializers(): Array<KSerializer<*>> {
        return arrayOf(
            kotlinx.serialization.internal.StringSerializer.nullable,
            kotlinx.serialization.internal.StringSerializer.nullable
        )
    }

    override fun deserialize(decoder: Decoder): TimelineData {
        var message: String? = null
        // The mask separates an explicit null from a missing key. "message": null yields message =
        // null with seen = 1, while leaving the key out yields message = null with seen = 0.
        var seen: Int = 0
        var content: String? = null
        val composite = decoder.beginStructure(descriptor)
        if (composite.decodeSequentially()) { // sequential decoding protocol
            message = composite.decodeNullableSerializableElement(descriptor, 0, kotlinx.serialization.internal.StringSerializer, message)
            seen = 1 or seen
            content = composite.decodeNullableSerializableElement(descriptor, 1, kotlinx.serialization.internal.StringSerializer, content)
            seen = 2 or seen
        } else {
            var done = false
            while (!done) {
                val index = composite.decodeElementIndex(descriptor)
                // Index -1 ends the loop, and any index other than 0 or 1 throws
                // UnknownFieldException; a repeated key overwrites the earlier string.
                when (index) {
                    -1 -> done = true
                    0 -> {
                        message = composite.decodeNullableSerializableElement(descriptor, 0, kotlinx.serialization.internal.StringSerializer, message)
                        seen = 1 or seen
                    }
                    1 -> {
                        content = composite.decodeNullableSerializableElement(descriptor, 1, kotlinx.serialization.internal.StringSerializer, content)
                        seen = 2 or seen
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        // This runs after either branch and before construction, so the reader is finished with
        // the object before TimelineData is built.
        composite.endStructure(descriptor)
        return TimelineData(seen, message, content)
    }

    override fun serialize(encoder: Encoder, value: TimelineData) {
        val composite = encoder.beginStructure(descriptor)
        // With defaults off, a TimelineData whose message and content are both null encodes as an
        // empty structure.
        if (composite.shouldEncodeElementDefault(descriptor, 0) || value.message != null) composite.encodeNullableSerializableElement(descriptor, 0, kotlinx.serialization.internal.StringSerializer, value.message)
        if (composite.shouldEncodeElementDefault(descriptor, 1) || value.content != null) composite.encodeNullableSerializableElement(descriptor, 1, kotlinx.serialization.internal.StringSerializer, value.content)
        composite.endStructure(descriptor)
    }
}
