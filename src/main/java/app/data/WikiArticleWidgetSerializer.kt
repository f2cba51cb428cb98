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

/**
 * Nine fields; articleId, widgetId, articleTarget and senderTarget are flagged required, the
 * others optional.
 */
object WikiArticleWidgetSerializer : GeneratedSerializer<com.quaranix.messenger.android.io.persistence.data.WikiArticleWidget> {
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
        // The element flags say required, yet childSerializers and deserialize treat both targets
        // as nullable; a decoded null is still accepted here.
        addElement("articleTarget", false)
        addElement("senderTarget", false)
    }

    /**
     * Order must match the addElement indices 0..8, because decoders look up child serializers by
     * position.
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
        // In sequential mode every element is read in order, so all nine bits are set: 511 is 2^9
        // - 1.
        if (sequential) {
            articleId = composite.decodeStringElement(descriptor, 0) // articleId
            widgetId = composite.decodeStringElement(descriptor, 1) // widgetId
            // The last argument is the prior value; null here because nothing was read yet.
            title = composite.decodeNullableSerializableElement(descriptor, 2, StringSerializer, null) // title
            senderName = composite.decodeNullableSerializableElement(descriptor, 3, StringSerializer, null) // senderName
            created = composite.decodeNullableSerializableElement(descriptor, 4, LongSerializer, null) // created
            modified = composite.decodeNullableSerializableElement(descriptor, 5, LongSerializer, null) // modified
            updated = composite.decodeNullableSerializableElement(descriptor, 6, LongSerializer, null) // updated
            articleTarget = composite.decodeNullableSerializableElement(descriptor, 7, ArticleTargetSerializer, null) // articleTarget
            senderTarget = composite.decodeNullableSerializableElement(descriptor, 8, ArticleTargetSerializer, null) // senderTarget
            bitMask = 511
        } else {
            // Keyed mode: each index sets its own bit, 1 shl index, e.g. created at index 4 sets
            // 16. After title and created only, the mask is 4 + 16 = 20.
            var indexA = true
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
                        // Passing the current value as previous lets a repeated key reuse or
                        // replace the earlier result as the decoder decides.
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
        // The mask goes to the constructor so fields that were not seen get their defaults and
        // required ones can be checked. The final null is passed in the last constructor position.
        return com.quaranix.messenger.android.io.persistence.data.WikiArticleWidget(
            bitMask, articleId, widgetId, title, senderName, created, modified, updated, articleTarget, senderTarget, null
        )
    }

    override fun serialize(encoder: Encoder, value: com.quaranix.messenger.android.io.persistence.data.WikiArticleWidget) {
        val descriptor = WikiArticleWidgetSerializer.descriptor
        val composite = encoder.beginStructure(descriptor)
        // Field writing, including whether optional defaults are skipped, is left to write$Self;
        // this method only opens and closes the structure.
        WikiArticleWidget.`write$Self`(value, composite, descriptor)
        composite.endStructure(descriptor)
    }
}
