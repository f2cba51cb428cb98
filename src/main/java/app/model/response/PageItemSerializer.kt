/*
 * Reads and writes PageItem by hand against a six-element descriptor in which id and name are
 * required and defaultTitle, initials, imageUrls and visibility are optional. Decoding either
 * reads all six in order or loops over whatever indices the decoder reports, recording each one in
 * a bit mask that is passed to the PageItem constructor. Encoding always writes id and name and
 * skips optional values that equal their defaults. The descriptor's element order, the child
 * serializers and the indices used in both methods must stay aligned.
 */
package app.model.response

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@OptIn(InternalSerializationApi::class)
object PageItemSerializer : GeneratedSerializer<PageItem> {
    /**
     * The position of each addElement call is the index that every encode and decode call below
     * uses, so reordering these lines would break both directions.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.haiilo.mobile.shared.data.model.response.PageItem", this, 6).apply {
                addElement("id")
                addElement("name")
                // Optional elements may be missing from input, while a missing id or name leaves
                // its bit unset in the mask.
                addElement("defaultTitle", isOptional = true)
                addElement("initials", isOptional = true)
                addElement("imageUrls", isOptional = true)
                addElement("visibility", isOptional = true)
        }

    /**
     * Returns one serializer per descriptor index: name reuses PageItem's own serializer for slot
     * 1, and slots 2 to 5 are nullable.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        val childSerializers = PageItem.childSerializers
        return arrayOf(
            String.serializer(),
            childSerializers[1].value,
            String.serializer().nullable,
            String.serializer().nullable,
            ImageUrlsSerializer.nullable,
            String.serializer().nullable
        )
    }

    override fun deserialize(decoder: Decoder): PageItem {
        val decoder1 = decoder.beginStructure(descriptor)
        var data: PageItem
        val childSerializers = PageItem.childSerializers
        // Formats that guarantee every element in descriptor order take this branch, reading each
        // index exactly once without consulting decodeElementIndex.
        if (decoder1.decodeSequentially()) { // sequential decoding protocol
            val dataString = decoder1.decodeStringElement(descriptor, 0)
            val dataBArray = decoder1.decodeSerializableElement(descriptor, 1, childSerializers[1].value, null)
            val defaultTitle = decoder1.decodeNullableSerializableElement(descriptor, 2, String.serializer(), null)
            val initials = decoder1.decodeNullableSerializableElement(descriptor, 3, String.serializer(), null)
            val dataAarry = decoder1.decodeNullableSerializableElement(descriptor, 4, ImageUrlsSerializer, null)
            val visibility = decoder1.decodeNullableSerializableElement(descriptor, 5, String.serializer(), null)
            // 63 is all six presence bits set (1+2+4+8+0x10+0x20), because the sequential path has
            // read every element.
            data = PageItem(63, dataString, dataBArray,    defaultTitle, initials, dataAarry,  visibility)
        } else {
            var dataString: String? = null
            // The name element decodes into a Map<String, String> through the child serializer at
            // index 1.
            var dataBArray: Map<String, String>? = null
            var defaultTitle: String? = null
            var initials: String? = null
            var dataAarry: ImageUrls? = null
            var visibility: String? = null
            // bit mask of the elements that were read
            var seen = 0
            // The loop keeps running while this flag is true and stops only when the decoder
            // reports DECODE_DONE.
            var done = true
            while (done) {
                when (val readIndex = decoder1.decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> {
                        done = false
                    }

                    0 -> {
                        dataString = decoder1.decodeStringElement(descriptor, 0)
                        seen = seen or 1
                    }
                    1 -> {
                        // The value read so far is passed as the previous value for the case where
                        // the same element appears again.
                        dataBArray = decoder1.decodeSerializableElement(descriptor, 1, childSerializers[1].value, dataBArray)
                        seen = seen or 2
                    }
                    2 -> {
                        defaultTitle = decoder1.decodeNullableSerializableElement(descriptor, 2, String.serializer(), defaultTitle)
                        seen = seen or 4
                    }
                    3 -> {
                        initials = decoder1.decodeNullableSerializableElement(descriptor, 3, String.serializer(), initials)
                        seen = seen or 8
                    }
                    4 -> {
                        dataAarry = decoder1.decodeNullableSerializableElement(descriptor, 4, ImageUrlsSerializer, dataAarry)
                        seen = seen or 0x10
                    }
                    5 -> {
                        visibility = decoder1.decodeNullableSerializableElement(descriptor, 5, String.serializer(), visibility)
                        seen = seen or 0x20
                    }
                    else -> throw UnknownFieldException(readIndex)
                }
            }

            // The mask records which elements were present; for example, input with only id and
            // name gives seen = 1 | 2 = 3.
            data =
                PageItem(seen, dataString, dataBArray, defaultTitle, initials, dataAarry,    visibility)
        }
        // Both decoding branches end here, so the structure is closed exactly once after all
        // elements have been consumed.
        decoder1.endStructure(descriptor)
        return data
    }

    override fun serialize(encoder: Encoder, value: PageItem) {
        val output = encoder.beginStructure(descriptor)
        val childSerializers = PageItem.childSerializers
        // The fields are read into locals first, and only after that is each element written under
        // its index.
        val dataId = value.id
        val copyDataVisibility = value.visibility
        val copyDataImageUrls  = value.imageUrls
        val copyDataInitials = value.initials
        val copyDataDefaultTitle = value.defaultTitle
        output.encodeStringElement(descriptor, 0, dataId)
        output.encodeSerializableElement(descriptor, 1, childSerializers[1].value, value.name)
        // Optional elements are written only when they differ from their defaults ("" for the
        // title and initials, ImageUrls.DEFAULT for images, null for visibility), unless the
        // format asks for defaults.
        if (output.shouldEncodeElementDefault(descriptor, 2) || copyDataDefaultTitle != "")
            output.encodeNullableSerializableElement(descriptor, 2, String.serializer(), copyDataDefaultTitle)
        if (output.shouldEncodeElementDefault(descriptor, 3) || copyDataInitials != "")
            output.encodeNullableSerializableElement(descriptor, 3, String.serializer(), copyDataInitials)
        if (output.shouldEncodeElementDefault(descriptor, 4) || copyDataImageUrls != ImageUrls.DEFAULT)
            output.encodeNullableSerializableElement(descriptor, 4, ImageUrlsSerializer, copyDataImageUrls)
        // Only the empty string counts as the default for the title and initials, so a null value
        // there is still written out as an explicit null.
        if (output.shouldEncodeElementDefault(descriptor, 5) || copyDataVisibility != null)
            output.encodeNullableSerializableElement(descriptor, 5, String.serializer(), copyDataVisibility)
        output.endStructure(descriptor)
    }

}
