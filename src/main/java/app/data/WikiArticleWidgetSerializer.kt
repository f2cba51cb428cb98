/*
 * Converts a WikiArticleWidget to and from a nine-element structure. The elements are two required
 * string ids, an optional title and sender name, three optional Long timestamps, and two
 * ArticleTarget values that must appear but may be null. The descriptor's element order fixes the
 * indices 0 to 8 used by deserialize, serialize and childSerializers, so adding or moving an
 * element means changing all four places together. Decoding records each element read as one bit
 * in a mask, and it rejects input missing a required element before building the widget.
 */
package app.data

import com.quaranix.messenger.android.io.persistence.data.WikiArticleWidget
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.LongSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer
import kotlinx.serialization.internal.throwMissingFieldException

object WikiArticleWidgetSerializer : GeneratedSerializer<com.quaranix.messenger.android.io.persistence.data.WikiArticleWidget> {
    /**
     * The third argument is the element count and must equal the number of addElement calls. The
     * boolean marks whether an element may be left out of the input.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
        "com.quaranix.messenger.android.io.persistence.data.WikiArticleWidget",
        WikiArticleWidgetSerializer, 9
    ).apply {
        addElement("articleId", false)
        addElement("widgetId", false)
        addElement("title", true)
        addElement("senderName", true)
        addElement("created", true)
        addElement("modified", true)
        addElement("updated", true)
        // Both targets must be present, though either may be null.
        addElement("articleTarget", false)
        addElement("senderTarget", false)
    }

    /**
     * Gives one serializer per element in descriptor order. The nullable wrappers let the title,
     * the sender name, the timestamps and both targets hold null.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        return arrayOf(
            StringSerializer, // articleId
            StringSerializer, // widgetId
            StringSerializer.nullable, // title
            StringSerializer.nullable, // senderName
            LongSerializer.nullable, // created
            LongSerializer.nullable, // modified
            LongSerializer.nullable, // updated
            ArticleTargetSerializer.nullable, // articleTarget
            ArticleTargetSerializer.nullable // senderTarget
        )
    }

    override fun deserialize(decoder: Decoder): com.quaranix.messenger.android.io.persistence.data.WikiArticleWidget {
        val descriptor = WikiArticleWidgetSerializer.descriptor
        val composite = decoder.beginStructure(descriptor)
        val sequential = composite.decodeSequentially()
        var bitMask = 0
        var articleId: String? = null
        var widgetId: String? = null
        var title: String? = null
        var senderName: String? = null
        var created: Long? = null
        var modified: Long? = null
        var updated: Long? = null
        var articleTarget: ArticleTarget? = null
        var senderTarget: ArticleTarget? = null
        // In sequential mode every element arrives in order, so all nine are read and the mask is
        // set to 511, that is, bits 0 through 8 all on.
        if (sequential) {
            articleId = composite.decodeStringElement(descriptor, 0) // articleId
            widgetId = composite.decodeStringElement(descriptor, 1) // widgetId
            // Passes null as the previous value, since nothing has been decoded for this element
            // yet.
            title = composite.decodeNullableSerializableElement(descriptor, 2, StringSerializer, null) // title
            senderName = composite.decodeNullableSerializableElement(descriptor, 3, StringSerializer, null) // senderName
            created = composite.decodeNullableSerializableElement(descriptor, 4, LongSerializer, null) // created
            modified = composite.decodeNullableSerializableElement(descriptor, 5, LongSerializer, null) // modified
            updated = composite.decodeNullableSerializableElement(descriptor, 6, LongSerializer, null) // updated
            articleTarget = composite.decodeNullableSerializableElement(descriptor, 7, ArticleTargetSerializer, null) // articleTarget
            senderTarget = composite.decodeNullableSerializableElement(descriptor, 8, ArticleTargetSerializer, null) // senderTarget
            bitMask = 511
        } else {
            var indexA = true
            // Out of order, each element index read sets its own bit: index n sets 2 to the power
            // n, so title sets 4 and senderTarget sets 256.
            while (indexA) {
                when (val index = composite.decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> indexA = false // done
                    0 -> {
                        articleId = composite.decodeStringElement(descriptor, index)
                        bitMask = bitMask or 1
                    }
                    1 -> {
                        widgetId = composite.decodeStringElement(descriptor, index)
                        bitMask = bitMask or 2
                    }
                    2 -> {
                        // Passes the earlier value in, so a repeated key is decoded against what
                        // was already read. Setting the bit again changes nothing.
                        title = composite.decodeNullableSerializableElement(descriptor, index, StringSerializer, title)
                        bitMask = bitMask or 4
                    }
                    3 -> {
                        senderName = composite.decodeNullableSerializableElement(descriptor, index, StringSerializer, senderName)
                        bitMask = bitMask or 8
                    }
                    4 -> {
                        created = composite.decodeNullableSerializableElement(descriptor, index, LongSerializer, created)
                        bitMask = bitMask or 16
                    }
                    5 -> {
                        modified = composite.decodeNullableSerializableElement(descriptor, index, LongSerializer, modified)
                        bitMask = bitMask or 32
                    }
                    6 -> {
                        updated = composite.decodeNullableSerializableElement(descriptor, index, LongSerializer, updated)
                        bitMask = bitMask or 64
                    }
                    7 -> {
                        articleTarget = composite.decodeNullableSerializableElement(descriptor, index, ArticleTargetSerializer, articleTarget)
                        bitMask = bitMask or 128
                    }
                    8 -> {
                        senderTarget = composite.decodeNullableSerializableElement(descriptor, index, ArticleTargetSerializer, senderTarget)
                        bitMask = bitMask or 256
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        composite.endStructure(descriptor)
        // articleId, widgetId and both targets are required (bits 0, 1, 7 and 8: 387).
        if (bitMask and 387 != 387) throwMissingFieldException(bitMask, 387, descriptor)
        // The !! on both ids cannot fail here: their bits passed the check, and those bits are set
        // only after decodeStringElement has returned a non-null string.
        return com.quaranix.messenger.android.io.persistence.data.WikiArticleWidget(
            articleId!!, widgetId!!, title, senderName, created, modified, updated, articleTarget, senderTarget
        )
    }

    /**
     * Writes all nine elements in index order, nulls included; whether a null element appears in
     * the output is left to the encoder.
     */
    override fun serialize(encoder: Encoder, value: com.quaranix.messenger.android.io.persistence.data.WikiArticleWidget) {
        val descriptor = WikiArticleWidgetSerializer.descriptor
        val composite = encoder.beginStructure(descriptor)
        composite.encodeStringElement(descriptor, 0, value.articleId)
        composite.encodeStringElement(descriptor, 1, value.widgetId)
        composite.encodeNullableSerializableElement(descriptor, 2, StringSerializer, value.title)
        composite.encodeNullableSerializableElement(descriptor, 3, StringSerializer, value.senderName)
        composite.encodeNullableSerializableElement(descriptor, 4, LongSerializer, value.created)
        composite.encodeNullableSerializableElement(descriptor, 5, LongSerializer, value.modified)
        composite.encodeNullableSerializableElement(descriptor, 6, LongSerializer, value.updated)
        composite.encodeNullableSerializableElement(descriptor, 7, ArticleTargetSerializer, value.articleTarget)
        composite.encodeNullableSerializableElement(descriptor, 8, ArticleTargetSerializer, value.senderTarget)
        composite.endStructure(descriptor)
    }
}
