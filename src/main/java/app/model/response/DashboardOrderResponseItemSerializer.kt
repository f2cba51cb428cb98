/*
 * Converts DashboardOrderResponseItem to and from any kotlinx.serialization format through
 * explicit structure calls. The descriptor fixes five element indices: 0 is id, 1 is name, 2 is
 * active, 3 is title and 4 is settings. The child serializers, deserialize and serialize all
 * depend on that same order. Decoding records each element it reads as a bit in a mask, then
 * checks that the three required bits are set before it builds the item. Encoding leaves out title
 * and settings when they hold their defaults.
 */
package app.model.response

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.MissingFieldException
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.internal.GeneratedSerializer

@OptIn(ExperimentalSerializationApi::class, InternalSerializationApi::class)
internal object DashboardOrderResponseItemSerializer: GeneratedSerializer<DashboardOrderResponseItem> {
    /**
     * id, name and active carry no isOptional flag, so if any of them is absent deserialize throws
     * MissingFieldException.
     */
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("com.haiilo.mobile.shared.data.model.response.DashboardOrderResponseItem") {
        element("id", String.serializer().descriptor)
        element("name", String.serializer().descriptor)
        element("active", Boolean.serializer().descriptor)

        // title falls back to an empty string when it is absent
        element("title", String.serializer().descriptor, isOptional = true)
        // settings is both optional and nullable, so a missing key and an explicit null both end
        // up as null in the item.
        element("settings", DashboardSectionSettingsSerializer.nullable.descriptor, isOptional = true)
    }

    /**
     * The serializers follow descriptor order. title is listed as a non-null String because an
     * absent title is handled by its default, not by null.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        val nullable = DashboardSectionSettingsSerializer.nullable
        return arrayOf<KSerializer<*>>(
            String.serializer(),
            String.serializer(),
            Boolean.serializer(),
            String.serializer(),
            nullable
        )
    }

    override fun deserialize(decoder: Decoder): DashboardOrderResponseItem {
        val composite = decoder.beginStructure(descriptor)
        var id: String? = null
        var name: String? = null
        var active = false
        var title: String? = null
        var settings: DashboardSectionSettings? = null
        // Bit i of seen is set once element i has been read: 1 is id, 2 is name, 4 is active, 8 is
        // title and 16 is settings.
        var seen = 0

        // In sequential mode the format delivers every element in index order, so all five are
        // read and seen is set to 31, with every bit on.
        if (composite.decodeSequentially()) {
            id = composite.decodeStringElement(descriptor, 0)
            name = composite.decodeStringElement(descriptor, 1)
            active = composite.decodeBooleanElement(descriptor, 2)
            title = composite.decodeStringElement(descriptor, 3)
            settings = composite.decodeNullableSerializableElement(descriptor, 4, DashboardSectionSettingsSerializer, null)
            seen = 31
        } else {
            // Otherwise indices arrive in any order until DECODE_DONE. A repeated key overwrites
            // the earlier value, and settings passes the value read so far as the previous value.
            while (true) {
                when(val index = composite.decodeElementIndex(descriptor)) {
                    0 -> {
                        id = composite.decodeStringElement(descriptor, index)
                        seen = seen or 1
                    }
                    1 -> {
                        name = composite.decodeStringElement(descriptor, index)
                        seen = seen or 2
                    }
                    2 -> {
                        active = composite.decodeBooleanElement(descriptor, index)
                        seen = seen or 4
                    }
                    3 -> {
                        title = composite.decodeStringElement(descriptor, index)
                        seen = seen or 8
                    }
                    4 -> {
                        settings = composite.decodeNullableSerializableElement(descriptor, index, DashboardSectionSettingsSerializer, settings)
                        seen = seen or 0x10
                    }
                    CompositeDecoder.DECODE_DONE -> break
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        // The structure is closed before validation, so a missing-field error is raised only after
        // the whole structure has been consumed.
        composite.endStructure(descriptor)

        // every element without a default must have been read
        if ((seen and 7) != 7) {
            // Only required elements with a clear bit are named. For example, with id and active
            // present, seen is 5, and 5 and 7 gives 5. The filter then yields just name, because
            // title's clear bit 8 belongs to an optional element.
            throw MissingFieldException(
                (0 until descriptor.elementsCount)
                    .filter { (seen and (1 shl it)) == 0 && !descriptor.isElementOptional(it) }
                    .map { descriptor.getElementName(it) },
                descriptor.serialName
            )
        }

        // The !! on id and name cannot fail after the check above. The initial false of active is
        // likewise never returned unread, and a missing title becomes an empty string.
        return DashboardOrderResponseItem(
            id = id!!,
            name = name!!,
            active = active,
            title = title ?: "",
            settings = settings
        )
    }

    override fun serialize(encoder: Encoder, value: DashboardOrderResponseItem) {

        val id = value.id
        val title = value.title
        val settings = value.settings

        encoder.encodeStructure(descriptor) {
            encodeStringElement(descriptor, 0, id)
            encodeStringElement(descriptor, 1, value.name)
            encodeBooleanElement(descriptor, 2, value.active)

            // title is written only when it differs from its empty-string default or when the
            // format asks for defaults. The next check drops a null settings by the same rule.
            if (shouldEncodeElementDefault(descriptor, 3) || title != "") {
                encodeStringElement(descriptor, 3, value.title)
            }

            if (shouldEncodeElementDefault(descriptor, 4) || settings != null) {
                encodeNullableSerializableElement(descriptor, 4, DashboardSectionSettingsSerializer, settings)
            }
        }
    }
}
