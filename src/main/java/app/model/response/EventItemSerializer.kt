/*
 * Converts EventItem to and from an eleven-element structure whose values are nullable strings,
 * longs, an int or a ThumbNail. Decoding starts every local at the value its field takes when
 * absent, overwrites it as each element index arrives and sets that element's bit in seen. It then
 * checks that all required elements were read before calling the constructor in descriptor order.
 * Encoding writes the required elements unconditionally and skips optional ones that still hold
 * their default, unless the format asks for defaults.
 */
package app.model.response

import app.data.ThumbNail
import app.data.ThumbNailSerializer
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

/**
 * Serializer of EventItem.
 */
object EventItemSerializer : GeneratedSerializer<EventItem> {
    /**
     * The element order here fixes the indices used in both directions; reordering elements means
     * changing every index, bit and argument position below.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.haiilo.mobile.shared.data.model.response.GlobalSearchDataResponseBase.EventItem", this, 11).apply {
        // The second argument marks an element optional. description, numberOfAttendees, timezone
        // and place are required (false), and the other seven may be absent.
        addElement("id", true)
        addElement("name", true)
        addElement("description", false)
        addElement("imageUrls", true)
        addElement("initials", true)
        addElement("defaultTitle", true)
        addElement("startTimestamp", true)
        addElement("endTimestamp", true)
        addElement("numberOfAttendees", false)
        addElement("timezone", false)
        addElement("place", false)
    }

    /**
     * Element serializers are listed in index order, each wrapped as nullable because every field
     * may hold null.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(kotlinx.serialization.internal.StringSerializer.nullable, kotlinx.serialization.internal.StringSerializer.nullable, kotlinx.serialization.internal.StringSerializer.nullable, ThumbNailSerializer.nullable, kotlinx.serialization.internal.StringSerializer.nullable, kotlinx.serialization.internal.StringSerializer.nullable, kotlinx.serialization.internal.LongSerializer.nullable, kotlinx.serialization.internal.LongSerializer.nullable, kotlinx.serialization.internal.IntSerializer.nullable, kotlinx.serialization.internal.StringSerializer.nullable, kotlinx.serialization.internal.StringSerializer.nullable)

    override fun deserialize(decoder: Decoder): EventItem {
        var seen = 0
        // These starting values match the ones serialize treats as defaults (empty strings, 0L and
        // null), so a missing optional element keeps them.
        var id: String? = ""
        var name: String? = ""
        // Required elements start at null. That value stays only when the element is present with
        // a null value, because an absent one fails the check after the loop.
        var description: String? = null
        var imageUrls: ThumbNail? = null
        var initials: String? = ""
        var defaultTitle: String? = ""
        var startTimestamp: Long? = 0L
        var endTimestamp: Long? = 0L
        var numberOfAttendees: Int? = null
        var timezone: String? = null
        var place: String? = null
        val input = decoder.beginStructure(descriptor)
        loop@ while (true) {
            when (val index = input.decodeElementIndex(descriptor)) {
                0 -> {
                    id = input.decodeNullableSerializableElement(descriptor, 0, kotlinx.serialization.internal.StringSerializer, id)
                    // Element i sets bit 1 shl i, so id sets 1, name sets 2 and place sets 1024.
                    seen = seen or 1
                }
                1 -> {
                    name = input.decodeNullableSerializableElement(descriptor, 1, kotlinx.serialization.internal.StringSerializer, name)
                    seen = seen or 2
                }
                2 -> {
                    description = input.decodeNullableSerializableElement(descriptor, 2, kotlinx.serialization.internal.StringSerializer, description)
                    seen = seen or 4
                }
                3 -> {
                    imageUrls = input.decodeNullableSerializableElement(descriptor, 3, ThumbNailSerializer, imageUrls)
                    seen = seen or 8
                }
                4 -> {
                    initials = input.decodeNullableSerializableElement(descriptor, 4, kotlinx.serialization.internal.StringSerializer, initials)
                    seen = seen or 16
                }
                5 -> {
                    defaultTitle = input.decodeNullableSerializableElement(descriptor, 5, kotlinx.serialization.internal.StringSerializer, defaultTitle)
                    seen = seen or 32
                }
                6 -> {
                    startTimestamp = input.decodeNullableSerializableElement(descriptor, 6, kotlinx.serialization.internal.LongSerializer, startTimestamp)
                    seen = seen or 64
                }
                7 -> {
                    endTimestamp = input.decodeNullableSerializableElement(descriptor, 7, kotlinx.serialization.internal.LongSerializer, endTimestamp)
                    seen = seen or 128
                }
                8 -> {
                    numberOfAttendees = input.decodeNullableSerializableElement(descriptor, 8, kotlinx.serialization.internal.IntSerializer, numberOfAttendees)
                    seen = seen or 256
                }
                9 -> {
                    timezone = input.decodeNullableSerializableElement(descriptor, 9, kotlinx.serialization.internal.StringSerializer, timezone)
                    seen = seen or 512
                }
                10 -> {
                    place = input.decodeNullableSerializableElement(descriptor, 10, kotlinx.serialization.internal.StringSerializer, place)
                    seen = seen or 1024
                }
                CompositeDecoder.DECODE_DONE -> break@loop
                else -> throw UnknownFieldException(index)
            }
        }
        input.endStructure(descriptor)
        // 1796 is the sum of the bits of the required elements: 4 (description) + 256
        // (numberOfAttendees) + 512 (timezone) + 1024 (place). For example, a body lacking
        // timezone leaves seen and 1796 at 1284, so the missing-field error is thrown.
        if (seen and 1796 != 1796) throwMissingFieldException(seen, 1796, descriptor)
        // The arguments follow descriptor order, so they must stay aligned with the element
        // indices.
        return EventItem(id, name, description, imageUrls, initials, defaultTitle, startTimestamp, endTimestamp, numberOfAttendees, timezone, place)
    }

    override fun serialize(encoder: Encoder, value: EventItem) {
        val output = encoder.beginStructure(descriptor)
        // An optional element is written when the format wants defaults or when it differs from
        // its decoding start value. An id of "" is therefore omitted by default, and decoding the
        // output yields "" again.
        if (output.shouldEncodeElementDefault(descriptor, 0) || value.id != "") output.encodeNullableSerializableElement(descriptor, 0, kotlinx.serialization.internal.StringSerializer, value.id)
        if (output.shouldEncodeElementDefault(descriptor, 1) || value.name != "") output.encodeNullableSerializableElement(descriptor, 1, kotlinx.serialization.internal.StringSerializer, value.name)
        // Required elements are always written, null included, so the presence check succeeds when
        // the output is decoded again.
        output.encodeNullableSerializableElement(descriptor, 2, kotlinx.serialization.internal.StringSerializer, value.description)
        // The default of imageUrls is null rather than an empty value, so by default only a
        // non-null ThumbNail is written.
        if (output.shouldEncodeElementDefault(descriptor, 3) || value.imageUrls != null) output.encodeNullableSerializableElement(descriptor, 3, ThumbNailSerializer, value.imageUrls)
        if (output.shouldEncodeElementDefault(descriptor, 4) || value.initials != "") output.encodeNullableSerializableElement(descriptor, 4, kotlinx.serialization.internal.StringSerializer, value.initials)
        if (output.shouldEncodeElementDefault(descriptor, 5) || value.defaultTitle != "") output.encodeNullableSerializableElement(descriptor, 5, kotlinx.serialization.internal.StringSerializer, value.defaultTitle)
        // A timestamp of 0L counts as the default and is dropped unless defaults are encoded.
        if (output.shouldEncodeElementDefault(descriptor, 6) || value.startTimestamp != 0L) output.encodeNullableSerializableElement(descriptor, 6, kotlinx.serialization.internal.LongSerializer, value.startTimestamp)
        if (output.shouldEncodeElementDefault(descriptor, 7) || value.endTimestamp != 0L) output.encodeNullableSerializableElement(descriptor, 7, kotlinx.serialization.internal.LongSerializer, value.endTimestamp)
        output.encodeNullableSerializableElement(descriptor, 8, kotlinx.serialization.internal.IntSerializer, value.numberOfAttendees)
        output.encodeNullableSerializableElement(descriptor, 9, kotlinx.serialization.internal.StringSerializer, value.timezone)
        output.encodeNullableSerializableElement(descriptor, 10, kotlinx.serialization.internal.StringSerializer, value.place)
        output.endStructure(descriptor)
    }
}
