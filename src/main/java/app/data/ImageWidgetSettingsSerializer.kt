/*
 * Converts image widget settings to and from any kotlinx.serialization format through an
 * eight-element descriptor, whose element order fixes the indices used throughout this object.
 * deserialize walks the input with decodeElementIndex and fills local variables that start at the
 * same defaults serialize compares against. It builds ImageWidgetSettings once the decoder reports
 * DECODE_DONE. serialize writes an element only when it differs from that default or the encoder
 * asks for defaults, so an omitted element decodes back to the same value.
 */
package app.data

import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

/**
 * Serializer of an image widget's settings; every element is optional.
 */
object ImageWidgetSettingsSerializer : GeneratedSerializer<ImageWidgetSettings> {
    /**
     * Every element is added with the optional flag set, so no element is required on input. The
     * indices 0 to 7 follow the order of addElement and must match childSerializers, the when
     * branches in deserialize and the calls in serialize.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("app.data.ImageWidgetSettings", this, 8).apply {
        addElement("hideMobile", true)
        addElement("key", true)
        addElement("imageId", true)
        addElement("imageSenderId", true)
        addElement("url", true)
        addElement("width", true)
        addElement("height", true)
        addElement("linkTarget", true)
    }

    /**
     * Position i holds the serializer of element i. The String, Float and Boolean elements that
     * may be null are wrapped in nullable, while hideMobile and key use plain serializers because
     * their locals are non-null.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(kotlinx.serialization.internal.BooleanSerializer, kotlinx.serialization.internal.StringSerializer, kotlinx.serialization.internal.StringSerializer.nullable, kotlinx.serialization.internal.StringSerializer.nullable, kotlinx.serialization.internal.StringSerializer.nullable, kotlinx.serialization.internal.FloatSerializer.nullable, kotlinx.serialization.internal.FloatSerializer.nullable, kotlinx.serialization.internal.BooleanSerializer.nullable)

    override fun deserialize(decoder: Decoder): ImageWidgetSettings {
        var seen = 0
        // These initial values are what an absent element leaves in place. serialize skips
        // hideMobile when false and key when empty, so changing a default here means changing the
        // matching comparison there.
        var hideMobile: Boolean = false
        var key: String = ""
        var imageId: String? = null
        var imageSenderId: String? = null
        var url: String? = null
        var width: Float? = null
        var height: Float? = null
        var linkTarget: Boolean? = null
        val input = decoder.beginStructure(descriptor)
        loop@ while (true) {
            // Elements arrive in input order, not index order, and a repeated element overwrites
            // the local.
            when (val index = input.decodeElementIndex(descriptor)) {
                0 -> {
                    hideMobile = input.decodeBooleanElement(descriptor, 0)
                    // Each branch ORs in the bit 1 shl index; after hideMobile and width are read,
                    // seen is 1 or 32 = 33.
                    seen = seen or 1
                }
                1 -> {
                    key = input.decodeStringElement(descriptor, 1)
                    seen = seen or 2
                }
                2 -> {
                    // The current local is passed as the previous value, and an explicit null in
                    // the input yields null.
                    imageId = input.decodeNullableSerializableElement(descriptor, 2, kotlinx.serialization.internal.StringSerializer, imageId)
                    seen = seen or 4
                }
                3 -> {
                    imageSenderId = input.decodeNullableSerializableElement(descriptor, 3, kotlinx.serialization.internal.StringSerializer, imageSenderId)
                    seen = seen or 8
                }
                4 -> {
                    url = input.decodeNullableSerializableElement(descriptor, 4, kotlinx.serialization.internal.StringSerializer, url)
                    seen = seen or 16
                }
                5 -> {
                    width = input.decodeNullableSerializableElement(descriptor, 5, kotlinx.serialization.internal.FloatSerializer, width)
                    seen = seen or 32
                }
                6 -> {
                    height = input.decodeNullableSerializableElement(descriptor, 6, kotlinx.serialization.internal.FloatSerializer, height)
                    seen = seen or 64
                }
                7 -> {
                    linkTarget = input.decodeNullableSerializableElement(descriptor, 7, kotlinx.serialization.internal.BooleanSerializer, linkTarget)
                    seen = seen or 128
                }
                // DECODE_DONE ends the loop; any other index not listed aborts decoding with
                // UnknownFieldException.
                CompositeDecoder.DECODE_DONE -> break@loop
                else -> throw UnknownFieldException(index)
            }
        }
        input.endStructure(descriptor)
        return ImageWidgetSettings(hideMobile, key, imageId, imageSenderId, url, width, height, linkTarget)
    }

    override fun serialize(encoder: Encoder, value: ImageWidgetSettings) {
        val output = encoder.beginStructure(descriptor)
        // shouldEncodeElementDefault lets the encoder's configuration force defaults out.
        // Otherwise, with hideMobile false, the element is left out and deserialize restores
        // false.
        if (output.shouldEncodeElementDefault(descriptor, 0) || value.hideMobile != false) output.encodeBooleanElement(descriptor, 0, value.hideMobile)
        if (output.shouldEncodeElementDefault(descriptor, 1) || value.key != "") output.encodeStringElement(descriptor, 1, value.key)
        if (output.shouldEncodeElementDefault(descriptor, 2) || value.imageId != null) output.encodeNullableSerializableElement(descriptor, 2, kotlinx.serialization.internal.StringSerializer, value.imageId)
        if (output.shouldEncodeElementDefault(descriptor, 3) || value.imageSenderId != null) output.encodeNullableSerializableElement(descriptor, 3, kotlinx.serialization.internal.StringSerializer, value.imageSenderId)
        if (output.shouldEncodeElementDefault(descriptor, 4) || value.url != null) output.encodeNullableSerializableElement(descriptor, 4, kotlinx.serialization.internal.StringSerializer, value.url)
        if (output.shouldEncodeElementDefault(descriptor, 5) || value.width != null) output.encodeNullableSerializableElement(descriptor, 5, kotlinx.serialization.internal.FloatSerializer, value.width)
        if (output.shouldEncodeElementDefault(descriptor, 6) || value.height != null) output.encodeNullableSerializableElement(descriptor, 6, kotlinx.serialization.internal.FloatSerializer, value.height)
        if (output.shouldEncodeElementDefault(descriptor, 7) || value.linkTarget != null) output.encodeNullableSerializableElement(descriptor, 7, kotlinx.serialization.internal.BooleanSerializer, value.linkTarget)
        output.endStructure(descriptor)
    }
}
