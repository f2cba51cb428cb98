/*
 * Converts RecentlyViewedItem to and from a kotlinx.serialization format. It has eight required,
 * non-null elements: six strings and two Ints holding colours. The descriptor built in init fixes
 * names and indices, and childSerializers, deserialize and serialize all depend on that order,
 * with indices 5 and 6 read and written as Int. Decoding gathers the values plus a presence
 * bitmask and passes both to the RecentlyViewedItem constructor, while encoding always writes all
 * eight elements.
 */
package app.model.response

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
object RecentlyViewedItemSerializer : GeneratedSerializer<RecentlyViewedItem> {
    /**
     * Assigned once, at the end of init, and shared by every call.
     */
    override val descriptor: SerialDescriptor

    init {
        val serialDescriptor =
            PluginGeneratedSerialDescriptor("com.haiilo.mobile.shared.data.model.response.RecentlyViewedItem", this, 8)
        // The false flag marks each element as not optional, which fits serialize below writing
        // every element unconditionally.
        serialDescriptor.addElement("id", false)
        serialDescriptor.addElement("title", false)
        serialDescriptor.addElement("subtitle", false)
        serialDescriptor.addElement("initials", false)
        serialDescriptor.addElement("avatarImageUrl", false)
        serialDescriptor.addElement("backgroundColor", false)
        serialDescriptor.addElement("textColor", false)
        serialDescriptor.addElement("type", false)
        descriptor = serialDescriptor
    }

    override fun childSerializers(): Array<KSerializer<*>> {
        // The two serializer instances are reused across the array. Indices 5 and 6 use Int, all
        // others use String.
        val stringSerializer = String.serializer()
        val intSerializer = Int.serializer()
        return arrayOf(stringSerializer, stringSerializer, stringSerializer, stringSerializer, stringSerializer, intSerializer, intSerializer, stringSerializer)
    }

    /**
     * Reads the structure by the sequential or indexed path, then passes the collected values and
     * mask to the constructor.
     */
    override fun deserialize(decoder: Decoder): RecentlyViewedItem {
        val serialDescriptor = descriptor
        val beginStructure = decoder.beginStructure(serialDescriptor)
        val decodeSequentially = beginStructure.decodeSequentially()
        var mask = 0
        var id: String? = null
        var title: String? = null
        var subtitle: String? = null
        var initials: String? = null
        var avatarImageUrl: String? = null
        // Int locals start at 0 rather than null, so an absent colour leaves 0 in the variable.
        // Only its clear mask bit records that it was never read.
        var backgroundColor = 0
        var textColor = 0
        var type: String? = null
        // Fast path for formats that deliver every element in index order. It reads primitives
        // directly, with no nullable wrapper.
        if (decodeSequentially) {
            id = beginStructure.decodeStringElement(serialDescriptor, 0)
            title = beginStructure.decodeStringElement(serialDescriptor, 1)
            subtitle = beginStructure.decodeStringElement(serialDescriptor, 2)
            initials = beginStructure.decodeStringElement(serialDescriptor, 3)
            avatarImageUrl = beginStructure.decodeStringElement(serialDescriptor, 4)
            backgroundColor = beginStructure.decodeIntElement(serialDescriptor, 5)
            textColor = beginStructure.decodeIntElement(serialDescriptor, 6)
            type = beginStructure.decodeStringElement(serialDescriptor, 7)
            // All 8 elements were read, so every bit of the mask is set
            mask = 255
        } else {
            var reading = true
            while (reading) {
                // Yields the next element's index, or -1 once the structure is exhausted.
                val decodeElementIndex = beginStructure.decodeElementIndex(serialDescriptor)
                when (decodeElementIndex) {
                    -1 -> reading = false
                    0 -> {
                        id = beginStructure.decodeStringElement(serialDescriptor, 0)
                        // Element i sets bit 1 shl i. For example, input with only id and type
                        // gives 1 or 128 = 129, leaving six bits clear.
                        mask = mask or 1
                    }
                    1 -> {
                        title = beginStructure.decodeStringElement(serialDescriptor, 1)
                        mask = mask or 2
                    }
                    2 -> {
                        subtitle = beginStructure.decodeStringElement(serialDescriptor, 2)
                        mask = mask or 4
                    }
                    3 -> {
                        initials = beginStructure.decodeStringElement(serialDescriptor, 3)
                        mask = mask or 8
                    }
                    4 -> {
                        avatarImageUrl = beginStructure.decodeStringElement(serialDescriptor, 4)
                        mask = mask or 16
                    }
                    5 -> {
                        // Indices 5 and 6 must be read with decodeIntElement to match the Int
                        // serializers declared in childSerializers.
                        backgroundColor = beginStructure.decodeIntElement(serialDescriptor, 5)
                        mask = mask or 32
                    }
                    6 -> {
                        textColor = beginStructure.decodeIntElement(serialDescriptor, 6)
                        mask = mask or 64
                    }
                    7 -> {
                        type = beginStructure.decodeStringElement(serialDescriptor, 7)
                        mask = mask or 128
                    }
                    else -> throw UnknownFieldException(decodeElementIndex)
                }
            }
        }
        // Closes the decoder's structure after either path has finished.
        beginStructure.endStructure(serialDescriptor)
        // The mask precedes the values, which follow descriptor index order.
        return RecentlyViewedItem(mask, id, title, subtitle, initials, avatarImageUrl, backgroundColor, textColor, type)
    }

    /**
     * Writes all eight elements in index order with no null or default checks, since every
     * property is a non-null String or Int.
     */
    override fun serialize(encoder: Encoder, value: RecentlyViewedItem) {
        val serialDescriptor = descriptor
        val beginStructure = encoder.beginStructure(serialDescriptor)
        beginStructure.encodeStringElement(serialDescriptor, 0, value.id)
        beginStructure.encodeStringElement(serialDescriptor, 1, value.title)
        beginStructure.encodeStringElement(serialDescriptor, 2, value.subtitle)
        beginStructure.encodeStringElement(serialDescriptor, 3, value.initials)
        beginStructure.encodeStringElement(serialDescriptor, 4, value.avatarImageUrl)
        // The colours are encoded as plain Ints at indices 5 and 6, matching how deserialize reads
        // them.
        beginStructure.encodeIntElement(serialDescriptor, 5, value.backgroundColor)
        beginStructure.encodeIntElement(serialDescriptor, 6, value.textColor)
        beginStructure.encodeStringElement(serialDescriptor, 7, value.type)
        beginStructure.endStructure(serialDescriptor)
    }
}
