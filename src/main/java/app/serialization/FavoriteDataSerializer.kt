/*
 * Reads and writes FavoriteData as a structure with one required element, favorite, which is a
 * list of strings. A single shared instance lives in the companion, and so does the descriptor,
 * which is built once with that instance. The descriptor property of any instance only forwards to
 * the companion's descriptor.
 */
package app.serialization

import com.quaranix.messenger.android.io.model.receive.FavoriteData
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

/**
 * Serializer for FavoriteData; the favorite list is required.
 */
class FavoriteDataSerializer : GeneratedSerializer<FavoriteData> {
    /**
     * This is a getter rather than a stored field, so every instance, including any made outside
     * the companion, shares the one descriptor.
     */
    override val descriptor: SerialDescriptor get() = Companion.descriptor

    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(ListSerializer(String.serializer()))

    override fun deserialize(decoder: Decoder): FavoriteData {
        var favorite: List<String>? = null
        var seen = 0
        val input = decoder.beginStructure(descriptor)
        loop@ while (true) {
            when (val index = input.decodeElementIndex(descriptor)) {
                0 -> {
                    favorite = input.decodeSerializableElement(descriptor, 0, ListSerializer(String.serializer()))
                    seen = seen or 1
                }
                CompositeDecoder.DECODE_DONE -> break@loop
                else -> throw UnknownFieldException(index)
            }
        }
        input.endStructure(descriptor)
        // Bit 1 stands for favorite, so an absent key leaves seen at 0 and this throws. An empty
        // list still sets the bit and passes.
        if (1 != (1 and seen)) throwMissingFieldException(seen, 1, descriptor)
        return FavoriteData(favorite as List<String>)
    }

    override fun serialize(encoder: Encoder, value: FavoriteData) {
        val output = encoder.beginStructure(descriptor)
        output.encodeSerializableElement(descriptor, 0, ListSerializer(String.serializer()), value.favorite)
        output.endStructure(descriptor)
    }

    companion object {
        /** The shared instance. */
        @JvmField
        val instance = FavoriteDataSerializer()

        /**
         * This must stay after instance: companion properties initialize in declaration order, so
         * instance is already built when it is passed here.
         */
        private val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.quaranix.messenger.android.io.model.receive.FavoriteData", instance, 1).apply {
            addElement("favorite", false)
        }
    }
}
