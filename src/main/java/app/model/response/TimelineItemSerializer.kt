/*
 * Reads and writes TimelineItem through kotlinx.serialization as a nine-element structure, in
 * which id and itemType are required strings and the other seven are nullable and optional. The
 * descriptor's element order fixes the indices used by childSerializers, the decode branches, the
 * bit mask and the encode calls. Decoding gathers the values and a mask of read indices into the
 * TimelineItem constructor. Encoding writes the two required strings unconditionally and each
 * optional element only when defaults are requested or its value differs from a compared constant.
 * The data element goes through TimelineDataSerializer, and both author and recipient go through
 * SenderItem's serializer.
 */
package app.model.response

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
object TimelineItemSerializer : GeneratedSerializer<TimelineItem> {
    /**
     * The count 9 must equal the number of addElement calls. Formats see the serial name string
     * rather than this object's name.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
        "com.haiilo.mobile.shared.data.model.response.GlobalSearchDataResponseBase.TimelineItem",
        this,
        9
    ).apply {
        // Positions set the indices. id (0) and itemType (2) are the only elements marked
        // required, with false; the rest are optional.
        addElement("id", false)
        addElement("modifiedDate", true)
        addElement("itemType", false)
        addElement("content", true)
        addElement("defaultTitle", true)
        addElement("data", true)
        addElement("author", true)
        addElement("recipient", true)
        // Index 8 is named postMessageExcerpts in the input, yet deserialize keeps it in a local
        // called extraData and serialize writes value.extraData.
        addElement("postMessageExcerpts", true)
    }

    /**
     * One serializer per element in descriptor order. Index 2 uses the plain String serializer,
     * like index 0, because itemType is required. TimelineDataSerializer is an object, so
     * .nullable is applied to it directly.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        val stringSerializer = String.serializer()
        return arrayOf(
            stringSerializer,
            Long.serializer().nullable,
            stringSerializer,
            stringSerializer.nullable,
            stringSerializer.nullable,
            TimelineDataSerializer.nullable,
            SenderItem.serializer().nullable,
            SenderItem.serializer().nullable,
            stringSerializer.nullable
        )
    }

    override fun deserialize(decoder: Decoder): TimelineItem {
        val descriptor: SerialDescriptor = this.descriptor
        val decoder: CompositeDecoder = decoder.beginStructure(descriptor)
        var id: String? = null
        var modifiedDate: Long? = null
        var itemType: String? = null
        var content: String? = null
        var defaultTitle: String? = null
        var timelineData: TimelineData? = null
        var author: SenderItem? = null
        var recipient: SenderItem? = null
        var extraData: String? = null
        // Bit mask of the elements read from the input
        var seen = 0

        // Formats that promise every element in index order skip the index lookups. Both required
        // strings use decodeStringElement, and the rest start from a null previous value.
        if (decoder.decodeSequentially()) {
            id = decoder.decodeStringElement(descriptor, 0)
            modifiedDate = decoder.decodeNullableSerializableElement(descriptor, 1, Long.serializer(), null)
            itemType = decoder.decodeStringElement(descriptor, 2)
            val stringSerializer = String.serializer()
            content = decoder.decodeNullableSerializableElement(descriptor, 3, stringSerializer, null)
            defaultTitle = decoder.decodeNullableSerializableElement(descriptor, 4, stringSerializer, null)
            timelineData = decoder.decodeNullableSerializableElement(descriptor, 5, TimelineDataSerializer, null)
            val senderItemSerializer = SenderItem.serializer()
            author = decoder.decodeNullableSerializableElement(descriptor, 6, senderItemSerializer, null)
            recipient = decoder.decodeNullableSerializableElement(descriptor, 7, senderItemSerializer, null)
            extraData = decoder.decodeNullableSerializableElement(descriptor, 8, stringSerializer, null)
            // All nine indices were read, so the mask is 511, that is 0x1FF or (1 shl 9) - 1.
            seen = 511
        } else {
            var decoding = true
            while (decoding) {
                // In input order, -1 ends the loop and 0..8 store a value and set bit 1 shl index.
                // For example, itemType (index 2) sets 4 and recipient (index 7) sets 0x80. Any
                // other index throws UnknownFieldException.
                val decodeElementIndex = decoder.decodeElementIndex(descriptor)
                when (decodeElementIndex) {
                    -1 -> {
                        decoding = false
                    }

                    0 -> {
                        id = decoder.decodeStringElement(descriptor, 0)
                        seen = seen or 1
                    }

                    1 -> {
                        modifiedDate = decoder.decodeNullableSerializableElement(descriptor, 1, Long.serializer(), modifiedDate)
                        seen = seen or 2
                    }

                    2 -> {
                        itemType = decoder.decodeStringElement(descriptor, 2)
                        seen = seen or 4
                    }

                    3 -> {
                        content = decoder.decodeNullableSerializableElement(descriptor, 3, String.serializer(), content)
                        seen = seen or 0x8
                    }

                    4 -> {
                        defaultTitle = decoder.decodeNullableSerializableElement(descriptor, 4, String.serializer(), defaultTitle)
                        seen = seen or 0x10
                    }

                    5 -> {
                        // The previous data object is handed to TimelineDataSerializer, so a
                        // format may merge a repeated data key into it.
                        timelineData = decoder.decodeNullableSerializableElement(descriptor, 5, TimelineDataSerializer, timelineData)
                        seen = seen or 0x20
                    }

                    6 -> {
                        author = decoder.decodeNullableSerializableElement(descriptor, 6, SenderItem.serializer(), author)
                        seen = seen or 0x40
                    }

                    7 -> {
                        recipient = decoder.decodeNullableSerializableElement(descriptor, 7, SenderItem.serializer(), recipient)
                        seen = seen or 0x80
                    }

                    8 -> {
                        extraData = decoder.decodeNullableSerializableElement(descriptor, 8, String.serializer(), extraData)
                        seen = seen or 0x100
                    }

                    else -> {
                        throw UnknownFieldException(decodeElementIndex)
                    }
                }
            }
        }
        // The structure is closed only after either the sequential reads or the loop have
        // finished.
        decoder.endStructure(descriptor)
        // id or itemType may be null here when the input omitted them, and only the mask tells the
        // constructor which indices were read. extraData supplies the postMessageExcerpts element.
        return TimelineItem(seen, id, modifiedDate, itemType, content, defaultTitle, timelineData, author, recipient, extraData)
    }

    /**
     * Each optional element is written when shouldEncodeElementDefault is true or its value
     * differs from its constant. With defaults skipped, a modifiedDate of 0L is left out and 42L
     * is written. data, author, recipient and extraData are compared with null, so any non-null
     * one is written.
     */
    override fun serialize(encoder: Encoder, value: TimelineItem) {
        val descriptor: SerialDescriptor = this.descriptor
        val encoder: CompositeEncoder = encoder.beginStructure(descriptor)
        encoder.encodeStringElement(descriptor, 0, value.id)
        if (encoder.shouldEncodeElementDefault(descriptor, 1) || value.modifiedDate != 0L) {
            encoder.encodeNullableSerializableElement(descriptor, 1, Long.serializer(), value.modifiedDate)
        }
        // itemType sits between two optional elements, but because it is required it is written
        // with no condition.
        encoder.encodeStringElement(descriptor, 2, value.itemType)
        if (encoder.shouldEncodeElementDefault(descriptor, 3) || value.content != "") {
            encoder.encodeNullableSerializableElement(descriptor, 3, String.serializer(), value.content)
        }
        if (encoder.shouldEncodeElementDefault(descriptor, 4) || value.defaultTitle != "") {
            val stringSerializer = String.serializer()
            encoder.encodeNullableSerializableElement(descriptor, 4, stringSerializer, value.defaultTitle)
        }
        if (encoder.shouldEncodeElementDefault(descriptor, 5) || value.data != null) {
            // This is the same TimelineDataSerializer object used for decoding. When defaults are
            // requested and value.data is null, encodeNullableSerializableElement writes a null.
            encoder.encodeNullableSerializableElement(descriptor, 5, TimelineDataSerializer, value.data)
        }
        if (encoder.shouldEncodeElementDefault(descriptor, 6) || value.author != null) {
            encoder.encodeNullableSerializableElement(descriptor, 6, SenderItem.serializer(), value.author)
        }
        if (encoder.shouldEncodeElementDefault(descriptor, 7) || value.recipient != null) {
            encoder.encodeNullableSerializableElement(descriptor, 7, SenderItem.serializer(), value.recipient)
        }
        if (encoder.shouldEncodeElementDefault(descriptor, 8) || value.extraData != null) {
            encoder.encodeNullableSerializableElement(descriptor, 8, String.serializer(), value.extraData)
        }
        encoder.endStructure(descriptor)
    }
}
