/*
 * Converts StoryTeaserSettings to and from a structure of two nullable, optional strings, title
 * and excerpt. When the format is sequential, decoding reads them in order; otherwise it reads
 * them by index. A two-bit mask records which elements appeared, which separates an absent element
 * from one present with a null value. Encoding goes through the model's write$Self with the same
 * shared descriptor from the companion.
 */
package app.io.serializers

import com.quaranix.messenger.android.io.model.send.StoryTeaserSettings
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@OptIn(InternalSerializationApi::class)
public class StoryTeaserSettingsSerializer : GeneratedSerializer<StoryTeaserSettings> {
    
    public override val descriptor: SerialDescriptor
        public get() {
            return StoryTeaserSettingsSerializer.descriptor
        }


    public override fun childSerializers(): Array<KSerializer<*>> {
        // Both element serializers are nullable, so either element accepts an explicit null.
        return arrayOf(String.serializer().nullable, String.serializer().nullable)
    }

    
    public override fun deserialize(decoder: Decoder): StoryTeaserSettings {
        val desc = descriptor
        val composite = decoder.beginStructure(desc)
        var decoding: Boolean
        var title: String?
        var excerpt: String?
        // one bit per element that was present in the input
        var seen: Int
        @OptIn(ExperimentalSerializationApi::class)
        if(composite.decodeSequentially()) {
            // Nullable decoding lets each element be null even on the sequential path. seen is
            // still 3 because both positions were read.
            title = composite.decodeNullableSerializableElement<String>(desc, 0,
                    String.serializer(), null)
            excerpt = composite.decodeNullableSerializableElement<String>(desc, 1,
                    String.serializer(), null)
            seen = 3
        } else {
            title = null
            excerpt = null
            seen = 0
            decoding = true
            // The loop ends when decodeElementIndex returns -1. Indexes 0 and 1 continue, and any
            // other index throws UnknownFieldException.
            while(decoding) {
                val index = composite.decodeElementIndex(desc)
                when(index) {
                    0 -> {
                        // The current title is passed as the previous value, so the format can
                        // merge a repeated key into it.
                        title = composite.decodeNullableSerializableElement<String>(desc, 0,
                                String.serializer(), title)
                        seen = seen or 1
                        continue
                    }
                    1 -> {
                        // The same merge applies to excerpt. Bit 2 is set even when the decoded
                        // value is null.
                        excerpt = composite.decodeNullableSerializableElement<String>(desc, 1,
                                String.serializer(), excerpt)
                        seen = seen or 2
                        continue

                    }
                    -1 -> decoding = false
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        composite.endStructure(desc)
        // For input holding only excerpt, seen is 2 and title stays null. If excerpt is given as
        // null, excerpt is null but bit 2 is still set.
        return StoryTeaserSettings(seen, title, excerpt, null)
    }

    
    public override fun serialize(encoder: Encoder, value:StoryTeaserSettings) {
        val desc = descriptor
        val composite = encoder.beginStructure(desc)
        // Field writing happens in the model's write$Self, between the begin and end calls.
        StoryTeaserSettings.`write$Self`(value, composite, desc)
        composite.endStructure(desc)
    }


    public companion object {
        public val INSTANCE: StoryTeaserSettingsSerializer

        private val descriptor: SerialDescriptor

        init {
            val instance = StoryTeaserSettingsSerializer()
            INSTANCE = instance
            val elementsCount = 2
            val generatedDescriptor = PluginGeneratedSerialDescriptor("com.quaranix.messenger.android.io.model.send.StoryTeaserSettings",
                    instance, elementsCount)
            // true marks both elements optional, so input may leave out either or both.
            generatedDescriptor.addElement("title", true)
            generatedDescriptor.addElement("excerpt", true)
            descriptor = generatedDescriptor
        }
    }
}
