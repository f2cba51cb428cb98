/*
 * Reads and writes a ThumbNail as a structure with a single string element, url. Decoding fills a
 * presence mask whose bit 0 marks that url was read, then hands both the mask and url to the
 * ThumbNail constructor. Encoding always writes url.
 */
package app.data

import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object ThumbNailSerializer : GeneratedSerializer<ThumbNail> {
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
        "com.quaranix.messenger.android.io.persistence.data.ThumbNail",
        ThumbNailSerializer, 1
    ).apply {
        addElement("url", false)
    }

    override fun childSerializers(): Array<KSerializer<*>> {
        return arrayOf(
            StringSerializer // url
        )
    }

    override fun deserialize(decoder: Decoder): ThumbNail {
        val descriptor = ThumbNailSerializer.descriptor
        val composite = decoder.beginStructure(descriptor)
        // A format that decodes sequentially supplies elements in declaration order without
        // indices, so url is read directly and marked present. Otherwise, indices are read until
        // DECODE_DONE.
        val sequential = composite.decodeSequentially()
        var indexA = true
        var bitMask = 0
        var url: String? = null
        if (sequential) {
            url = composite.decodeStringElement(descriptor, 0)
            bitMask = 1
        } else {
            while (indexA) {
                // Any index other than 0 or DECODE_DONE throws UnknownFieldException. A repeated
                // url keeps the last value, and setting bit 1 again leaves the mask at 1.
                when (val index = composite.decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> indexA = false
                    0 -> {
                        url = composite.decodeStringElement(descriptor, 0)
                        bitMask = bitMask or 1
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        composite.endStructure(descriptor)
        // If the input had no url, url stays null and the mask is 0.
        return ThumbNail(bitMask, url)
    }

    override fun serialize(encoder: Encoder, value: ThumbNail) {
        val descriptor = ThumbNailSerializer.descriptor
        val composite = encoder.beginStructure(descriptor)
        composite.encodeStringElement(descriptor, 0, value.url)
        composite.endStructure(descriptor)
    }
}
