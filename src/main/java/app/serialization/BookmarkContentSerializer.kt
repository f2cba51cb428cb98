package app.serialization

import com.quaranix.messenger.android.io.model.receive.BookmarkContent
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

/**
 * Serializer for BookmarkContent. It has no known elements: every key is an unknown field.
 */
object BookmarkContentSerializer : GeneratedSerializer<BookmarkContent> {
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.quaranix.messenger.android.io.model.receive.BookmarkContent", this, 0)

    override fun childSerializers(): Array<KSerializer<*>> = arrayOf()

    override fun deserialize(decoder: Decoder): BookmarkContent {
        val input = decoder.beginStructure(descriptor)
        while (input.decodeElementIndex(descriptor) >= 0) Unit
        input.endStructure(descriptor)
        return BookmarkContent()
    }

    override fun serialize(encoder: Encoder, value: BookmarkContent) {
        val output = encoder.beginStructure(descriptor)
        output.endStructure(descriptor)
    }
}
