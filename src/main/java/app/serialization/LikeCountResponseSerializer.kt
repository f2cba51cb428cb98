/*
 * Converts LikeCountResponse through kotlinx.serialization as a structure of four optional
 * elements: count, likedBySender, a nullable senderReaction and a nullable allReactionsByCount.
 * deserialize collects the elements present into locals plus a bit mask and passes both to a
 * LikeCountResponse constructor. serialize hands the writing of elements to
 * LikeCountResponse.`write$Self`. The serializer for allReactionsByCount is taken from
 * LikeCountResponse.`$childSerializers`, so childSerializers and both decoding paths use the same
 * one.
 */
package app.serialization

import com.quaranix.messenger.android.io.model.receive.LikeCountResponse
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@OptIn(InternalSerializationApi::class)
object LikeCountResponseSerializer : GeneratedSerializer<LikeCountResponse> {
    override val descriptor: SerialDescriptor =
        object : PluginGeneratedSerialDescriptor("com.quaranix.messenger.android.io.model.receive.LikeCountResponse", this, 4) {
            init {
                addElement("count", true)
                addElement("likedBySender", true)
                addElement("senderReaction", true)
                addElement("allReactionsByCount", true)
            }
        }

    /**
     * The last entry reads the serializer held at position 3 of `$childSerializers`; wrapping it
     * with nullable lets an explicit null through.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        return arrayOf(
            Int.serializer(),
            Boolean.serializer(),
            String.serializer().nullable,
            (LikeCountResponse.`$childSerializers`[3].value as KSerializer<Any>).nullable,
        )
    }

    override fun deserialize(decoder: Decoder): LikeCountResponse {
        val composite: CompositeDecoder = decoder.beginStructure(descriptor)
        // Read once up front so both decoding paths below share the same element-3 serializer.
        val childSerializers = LikeCountResponse.`$childSerializers`
        // Bit mask of the elements that were read from the input
        var index = 0
        var flag = true
        var count = 0
        var likedBySender = false
        var senderReaction: String? = null
        var allReactionsByCount: List<*>? = null
        // Sequential decoding reads all four elements in order and sets the mask to 15 (binary
        // 1111), marking every element present.
        if (composite.decodeSequentially()) {
            count = composite.decodeIntElement(descriptor, 0)
            likedBySender = composite.decodeBooleanElement(descriptor, 1)
            senderReaction = composite.decodeNullableSerializableElement(
                descriptor,
                2,
                String.serializer(),
                null,
            )
            allReactionsByCount = composite.decodeNullableSerializableElement(
                descriptor,
                3,
                childSerializers[3].value as DeserializationStrategy<List<*>?>,
                null,
            )
            index = 15
        } else {
            // Otherwise elements come by index in any order, each setting its own bit: count 1,
            // likedBySender 2, senderReaction 4, allReactionsByCount 8. Input with only count and
            // senderReaction leaves the mask at 5; an unknown index throws UnknownFieldException.
            while (flag) {
                val nestedIndex = composite.decodeElementIndex(descriptor)
                when (nestedIndex) {
                    CompositeDecoder.DECODE_DONE -> {
                        flag = false
                    }
                    0 -> {
                        count = composite.decodeIntElement(descriptor, 0)
                        index = index or 1
                    }
                    1 -> {
                        likedBySender = composite.decodeBooleanElement(descriptor, 1)
                        index = index or 2
                    }
                    2 -> {
                        // Nullable decoding accepts an explicit null for the reaction; the value
                        // decoded so far is passed as the previous one.
                        senderReaction = composite.decodeNullableSerializableElement(
                            descriptor,
                            2,
                            String.serializer(),
                            senderReaction,
                        )
                        index = index or 4
                    }
                    3 -> {
                        allReactionsByCount = composite.decodeNullableSerializableElement(
                            descriptor,
                            3,
                            childSerializers[3].value as DeserializationStrategy<List<*>?>,
                            allReactionsByCount,
                        )
                        index = index or 8
                    }
                    else -> throw UnknownFieldException(nestedIndex)
                }
            }
        }
        composite.endStructure(descriptor)
        // Nothing here rejects a missing element; the mask is passed as the first constructor
        // argument with the four decoded values, whose locals stay 0, false, null and null when
        // absent, and the last argument is null.
        return LikeCountResponse(index, count, likedBySender, senderReaction, allReactionsByCount, null)
    }

    override fun serialize(encoder: Encoder, value: LikeCountResponse) {
        val composite: CompositeEncoder = encoder.beginStructure(descriptor)
        // Which elements get written, and any skipping of defaults, is decided by `write$Self`,
        // called between beginStructure and endStructure.
        LikeCountResponse.`write$Self`(value, composite, descriptor)
        composite.endStructure(descriptor)
    }
}
