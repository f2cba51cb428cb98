/*
 * Converts TopicSharedResponse to and from a nine-element structure in which every element is
 * optional and nullable. One descriptor fixes indexes 0 to 8, and childSerializers, deserialize
 * and serialize must all follow that order. deserialize reads elements in fixed order or by
 * reported index, sets one bit per element seen, and passes the values and mask to
 * TopicSharedResponse's seen1 constructor. serialize writes an element only when it is non-null or
 * the encoder asks for defaults. The teasers list serializer is taken from entry 4 of
 * TopicSharedResponse.serializers() in all three methods.
 */
package app.model.response

import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.BooleanSerializer
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

object TopicSharedResponseSerializer : GeneratedSerializer<TopicSharedResponse> {
    public override val descriptor: SerialDescriptor
        get() = privateDescriptor

    /**
     * The element count of 9 must match the number of addElement calls below, because indexes 0 to
     * 8 are looked up by position.
     */
    private val privateDescriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.haiilo.mobile.shared.data.model.response.TopicSharedResponse", TopicSharedResponseSerializer, 9)
        .apply {
            // Every element is optional, so input may omit any of them; an omitted element leaves
            // its local null and its bit unset.
            addElement("heroContentType", isOptional = true)
            addElement("id", isOptional = true)
            addElement("lastModified", isOptional = true)
            addElement("readOnly", isOptional = true)
            addElement("teasers", isOptional = true)
            addElement("title", isOptional = true)
            addElement("topTeaser", isOptional = true)
            addElement("type", isOptional = true)
            addElement("layout", isOptional = true)
        }

    /**
     * Every child serializer is wrapped in nullable to match the nullable properties; index 4
     * comes from TopicSharedResponse.serializers() and index 6 uses
     * HeroTeaserSharedResponseSerializer.
     */
    public override fun childSerializers(): Array<KSerializer<*>> = arrayOf<KSerializer<*>>(StringSerializer.nullable, StringSerializer.nullable, StringSerializer.nullable, BooleanSerializer.nullable, TopicSharedResponse.serializers().get(4).value.nullable, StringSerializer.nullable, HeroTeaserSharedResponseSerializer.nullable, StringSerializer.nullable, StringSerializer.nullable)

    public override fun deserialize(decoder: Decoder): TopicSharedResponse {
        // Each local also serves as the previousValue for its element, so it must start as null
        // for the first read; a decoder may merge a repeated element into the previous value
        // instead of replacing it.
        var heroContentType:String? = null
        var id:String? = null
        var lastModified:String? = null
        var readOnly:Boolean? = null
        var teasers:List<HeroTeaserSharedResponse>? = null
        var title:String? = null
        var topTeaser:HeroTeaserSharedResponse? = null
        var type:String? = null
        var layout:String? = null
        // One bit per field that was present in the input
        var bitMask:Int = 0
        val composite:CompositeDecoder = decoder.beginStructure(privateDescriptor)
        // The cast is unchecked, so the compiler does not verify that entry 4 actually handles
        // List<HeroTeaserSharedResponse>?; it must stay aligned with the teasers property.
        @Suppress("UNCHECKED_CAST")
        val teasersSerializer:KSerializer<List<HeroTeaserSharedResponse>?> = TopicSharedResponse.serializers().get(4).value as KSerializer<List<HeroTeaserSharedResponse>?>
        // The sequential path reads all nine elements in index order, so the mask always ends at
        // 511 (bits 1 through 256).
        if (composite.decodeSequentially()) {
            heroContentType = composite.decodeNullableSerializableElement(descriptor = privateDescriptor, index = 0, deserializer = StringSerializer, previousValue = heroContentType)
            bitMask = bitMask or 1
            id = composite.decodeNullableSerializableElement(descriptor = privateDescriptor, index = 1, deserializer = StringSerializer, previousValue = id)
            bitMask = bitMask or 2
            lastModified = composite.decodeNullableSerializableElement(descriptor = privateDescriptor, index = 2, deserializer = StringSerializer, previousValue = lastModified)
            bitMask = bitMask or 4
            readOnly = composite.decodeNullableSerializableElement(descriptor = privateDescriptor, index = 3, deserializer = BooleanSerializer, previousValue = readOnly)
            bitMask = bitMask or 8
            // teasers is the only element here that uses the looked-up serializer instead of a
            // builtin or HeroTeaserSharedResponseSerializer.
            teasers = composite.decodeNullableSerializableElement(descriptor = privateDescriptor, index = 4, deserializer = teasersSerializer, previousValue = teasers)
            bitMask = bitMask or 16
            title = composite.decodeNullableSerializableElement(descriptor = privateDescriptor, index = 5, deserializer = StringSerializer, previousValue = title)
            bitMask = bitMask or 32
            topTeaser = composite.decodeNullableSerializableElement(descriptor = privateDescriptor, index = 6, deserializer = HeroTeaserSharedResponseSerializer, previousValue = topTeaser)
            bitMask = bitMask or 64
            type = composite.decodeNullableSerializableElement(descriptor = privateDescriptor, index = 7, deserializer = StringSerializer, previousValue = type)
            bitMask = bitMask or 128
            layout = composite.decodeNullableSerializableElement(descriptor = privateDescriptor, index = 8, deserializer = StringSerializer, previousValue = layout)
            bitMask = bitMask or 256
        } else {
            var loop:Boolean = true
            while (loop) {
                // Example: input with only id and title reports indexes 1 and 5, so the mask ends
                // at 2 or 32 = 34 and the other seven values stay null.
                val index:Int = composite.decodeElementIndex(descriptor = privateDescriptor)
                when (index) {
                    -1 -> loop = false
                    0 -> {
                        heroContentType = composite.decodeNullableSerializableElement(descriptor = privateDescriptor, index = 0, deserializer = StringSerializer, previousValue = heroContentType)
                        bitMask = bitMask or 1
                    }
                    1 -> {
                        id = composite.decodeNullableSerializableElement(descriptor = privateDescriptor, index = 1, deserializer = StringSerializer, previousValue = id)
                        bitMask = bitMask or 2
                    }
                    2 -> {
                        lastModified = composite.decodeNullableSerializableElement(descriptor = privateDescriptor, index = 2, deserializer = StringSerializer, previousValue = lastModified)
                        bitMask = bitMask or 4
                    }
                    3 -> {
                        readOnly = composite.decodeNullableSerializableElement(descriptor = privateDescriptor, index = 3, deserializer = BooleanSerializer, previousValue = readOnly)
                        bitMask = bitMask or 8
                    }
                    4 -> {
                        teasers = composite.decodeNullableSerializableElement(descriptor = privateDescriptor, index = 4, deserializer = teasersSerializer, previousValue = teasers)
                        bitMask = bitMask or 16
                    }
                    5 -> {
                        title = composite.decodeNullableSerializableElement(descriptor = privateDescriptor, index = 5, deserializer = StringSerializer, previousValue = title)
                        bitMask = bitMask or 32
                    }
                    6 -> {
                        topTeaser = composite.decodeNullableSerializableElement(descriptor = privateDescriptor, index = 6, deserializer = HeroTeaserSharedResponseSerializer, previousValue = topTeaser)
                        bitMask = bitMask or 64
                    }
                    7 -> {
                        type = composite.decodeNullableSerializableElement(descriptor = privateDescriptor, index = 7, deserializer = StringSerializer, previousValue = type)
                        bitMask = bitMask or 128
                    }
                    8 -> {
                        layout = composite.decodeNullableSerializableElement(descriptor = privateDescriptor, index = 8, deserializer = StringSerializer, previousValue = layout)
                        bitMask = bitMask or 256
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        // The structure must be closed after every element is consumed and before the result is
        // built.
        composite.endStructure(descriptor = privateDescriptor)
        // The mask goes in as seen1 so the constructor can tell an element that was absent from
        // one that was present with a null value.
        return TopicSharedResponse(seen1 = bitMask, heroContentType = heroContentType, id = id, lastModified = lastModified, readOnly = readOnly, teasers = teasers, title = title, topTeaser = topTeaser, type = type, layout = layout, serializationConstructorMarker = null)
    }

    public override fun serialize(encoder: Encoder, value: TopicSharedResponse) {
        val composite:CompositeEncoder = encoder.beginStructure(privateDescriptor)
        // This repeats the lookup from deserialize, so lists are written with the same serializer
        // that reads them back.
        @Suppress("UNCHECKED_CAST")
        val teasersSerializer:KSerializer<List<HeroTeaserSharedResponse>?> = TopicSharedResponse.serializers().get(4).value as KSerializer<List<HeroTeaserSharedResponse>?>
        // shouldEncodeElementDefault returns true when the format wants default values written;
        // otherwise a null element is skipped, so an all-null value produces an empty structure.
        if (composite.shouldEncodeElementDefault(descriptor = privateDescriptor, index = 0) || value.heroContentType != null) {
            composite.encodeNullableSerializableElement(descriptor = privateDescriptor, index = 0, serializer = StringSerializer, value = value.heroContentType)
        }
        if (composite.shouldEncodeElementDefault(descriptor = privateDescriptor, index = 1) || value.id != null) {
            composite.encodeNullableSerializableElement(descriptor = privateDescriptor, index = 1, serializer = StringSerializer, value = value.id)
        }
        if (composite.shouldEncodeElementDefault(descriptor = privateDescriptor, index = 2) || value.lastModified != null) {
            composite.encodeNullableSerializableElement(descriptor = privateDescriptor, index = 2, serializer = StringSerializer, value = value.lastModified)
        }
        if (composite.shouldEncodeElementDefault(descriptor = privateDescriptor, index = 3) || value.readOnly != null) {
            composite.encodeNullableSerializableElement(descriptor = privateDescriptor, index = 3, serializer = BooleanSerializer, value = value.readOnly)
        }
        // teasers is written only when the list is non-null or defaults are requested, just like
        // the other eight elements.
        if (composite.shouldEncodeElementDefault(descriptor = privateDescriptor, index = 4) || value.teasers != null) {
            composite.encodeNullableSerializableElement(descriptor = privateDescriptor, index = 4, serializer = teasersSerializer, value = value.teasers)
        }
        if (composite.shouldEncodeElementDefault(descriptor = privateDescriptor, index = 5) || value.title != null) {
            composite.encodeNullableSerializableElement(descriptor = privateDescriptor, index = 5, serializer = StringSerializer, value = value.title)
        }
        // topTeaser is encoded with HeroTeaserSharedResponseSerializer, the same serializer
        // deserialize uses at index 6.
        if (composite.shouldEncodeElementDefault(descriptor = privateDescriptor, index = 6) || value.topTeaser != null) {
            composite.encodeNullableSerializableElement(descriptor = privateDescriptor, index = 6, serializer = HeroTeaserSharedResponseSerializer, value = value.topTeaser)
        }
        if (composite.shouldEncodeElementDefault(descriptor = privateDescriptor, index = 7) || value.type != null) {
            composite.encodeNullableSerializableElement(descriptor = privateDescriptor, index = 7, serializer = StringSerializer, value = value.type)
        }
        if (composite.shouldEncodeElementDefault(descriptor = privateDescriptor, index = 8) || value.layout != null) {
            composite.encodeNullableSerializableElement(descriptor = privateDescriptor, index = 8, serializer = StringSerializer, value = value.layout)
        }
        // The structure is closed once the last optional element has been considered, whether or
        // not it was written.
        composite.endStructure(descriptor = privateDescriptor)
    }
}
