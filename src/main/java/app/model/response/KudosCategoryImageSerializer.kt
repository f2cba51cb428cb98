// The serializer uses the plugin's own descriptor and serializer classes directly.
@file:OptIn(InternalSerializationApi::class)
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.model.response

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer
import kotlinx.serialization.internal.throwMissingFieldException

/**
 * Reads and writes KudosCategoryImage as three required string elements, id, contentType and
 * downloadUrl, at indices 0 to 2 in constructor order.
 */
object KudosCategoryImageSerializer: GeneratedSerializer<KudosCategoryImage> {
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.haiilo.mobile.shared.data.model.response.KudosCategoryImage", KudosCategoryImageSerializer, 3).apply {
        addElement("id", false)
        addElement("contentType", false)
        addElement("downloadUrl", false)
    }

    override fun childSerializers(): Array<KSerializer<*>> {
        return arrayOf(StringSerializer, StringSerializer, StringSerializer)
    }

    override fun deserialize(decoder: Decoder): KudosCategoryImage {
        val input = decoder.beginStructure(descriptor)
        var id: String? = null
        var contentType: String? = null
        var downloadUrl: String? = null
        // Bit n of seen marks element n as decoded, and 7 means all three bits are set.
        var seen = 0
        var reading = true

        // When the format guarantees all elements in order, the three strings are read directly
        // and seen is set to 7 without tracking each one.
        if (input.decodeSequentially()) {
            id = input.decodeStringElement(descriptor, 0)
            contentType = input.decodeStringElement(descriptor, 1)
            downloadUrl = input.decodeStringElement(descriptor, 2)
            seen = 7
        } else {
            while (reading) {
                // Otherwise keys may come in any order: -1 ends the loop, an unknown index throws,
                // and a repeated key overwrites the earlier value.
                val index = input.decodeElementIndex(descriptor)
                when (index) {
                    0 -> { id = input.decodeStringElement(descriptor, 0); seen = seen or 1 }
                    1 -> { contentType = input.decodeStringElement(descriptor, 1); seen = seen or 2 }
                    2 -> { downloadUrl = input.decodeStringElement(descriptor, 2); seen = seen or 4 }
                    -1 -> reading = false
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        input.endStructure(descriptor)
        // All three fields are required
        if ((seen and 7) != 7) {
            throwMissingFieldException(seen, 7, descriptor)
        }
        // The non-null assertions hold because the mask check above has already thrown for any
        // missing field; for example, input with only id and downloadUrl gives seen 5, which fails
        // that check.
        return KudosCategoryImage(id!!, contentType!!, downloadUrl!!)
    }

    /**
     * Every field is written unconditionally, since none has a default to fall back on.
     */
    override fun serialize(encoder: Encoder, value: KudosCategoryImage) {
        val output = encoder.beginStructure(descriptor)
        output.encodeStringElement(descriptor, 0, value.id)
        output.encodeStringElement(descriptor, 1, value.contentType)
        output.encodeStringElement(descriptor, 2, value.downloadUrl)
        output.endStructure(descriptor)
    }
}
