/*
 * Converts LinkInfo to and from a structure with two optional nullable strings: teaserImageWide at
 * index 0 and teaserImage at index 1. Reading tracks which of the two arrived with bits 1 and 2,
 * then passes that mask with both strings to the LinkInfo constructor. Writing emits each string
 * only if it is non-null or the format requests defaults.
 */
package app.model.response

import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

internal object TeaserImageUrlsSerializer : GeneratedSerializer<LinkInfo> {
    /**
     * The descriptor's element order sets the indices and mask bits that deserialize and serialize
     * rely on.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.haiilo.mobile.shared.data.model.response.TeaserImageUrls", this, 2).also {
        it.addElement("teaserImageWide", isOptional = true)
        it.addElement("teaserImage", isOptional = true)
    }

    override fun childSerializers(): Array<KSerializer<*>> {
        return arrayOf(StringSerializer.nullable, StringSerializer.nullable)
    }

    override fun deserialize(decoder: Decoder): LinkInfo {
        val serialDesc = descriptor
        val serialTeaserImageUrls = decoder.beginStructure(serialDesc)
        var passedTeaserImageWide: String? = null
        // Bit mask of the elements that were read
        var seen = 0
        var flag = true
        var passedTeaserImage: String? = null
        // Sequential mode reads both elements in order and sets the mask to 1 | 2 = 3.
        if (serialTeaserImageUrls.decodeSequentially()) {
            passedTeaserImageWide = serialTeaserImageUrls.decodeNullableSerializableElement(serialDesc, 0, StringSerializer, passedTeaserImageWide)
            passedTeaserImage = serialTeaserImageUrls.decodeNullableSerializableElement(serialDesc, 1, StringSerializer, passedTeaserImage)
            seen = 3
        } else {
            while (flag) {
                // Index 1 fills teaserImage and index 0 fills teaserImageWide. -1 ends the loop,
                // and any other index throws UnknownFieldException. Example: input holding only
                // teaserImage gives mask 2, with teaserImageWide left null.
                val index = serialTeaserImageUrls.decodeElementIndex(serialDesc)
                if (index != -1) {
                    if (index != 0) {
                        if (index != 1) {
                            throw UnknownFieldException(index)
                        }
                        passedTeaserImage = serialTeaserImageUrls.decodeNullableSerializableElement(serialDesc, 1, StringSerializer, passedTeaserImage)
                        seen = seen.or(2)
                    } else {
                        passedTeaserImageWide = serialTeaserImageUrls.decodeNullableSerializableElement(serialDesc, 0, StringSerializer, passedTeaserImageWide)
                        seen = seen.or(1)
                    }
                } else {
                    flag = false
                }
            }
        }
        serialTeaserImageUrls.endStructure(serialDesc)
        return LinkInfo(seen, passedTeaserImageWide, passedTeaserImage)
    }

    override fun serialize(encoder: Encoder, value: LinkInfo) {
        val serialDesc = descriptor
        val serialTeaserImageUrls = encoder.beginStructure(serialDesc)
        // Each element is checked on its own, so a LinkInfo with only teaserImage set writes just
        // index 1 when defaults are not requested.
        if (serialTeaserImageUrls.shouldEncodeElementDefault(serialDesc, 0) || (value.teaserImageWide != null)) {
            serialTeaserImageUrls.encodeNullableSerializableElement(serialDesc, 0, StringSerializer, value.teaserImageWide)
        }
        if (serialTeaserImageUrls.shouldEncodeElementDefault(serialDesc, 1) || (value.teaserImage != null)) {
            serialTeaserImageUrls.encodeNullableSerializableElement(serialDesc, 1, StringSerializer, value.teaserImage)
        }
        serialTeaserImageUrls.endStructure(serialDesc)
    }
}
