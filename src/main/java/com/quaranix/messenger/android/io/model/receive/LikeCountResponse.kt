/*
 * Holds the likes data of an item, serialized through LikeCountResponseSerializer. Every field has
 * a default. The secondary constructor keeps a decoded value only when its bit in seen1 is set,
 * and write$Self leaves out any value equal to its default unless the encoder asks for defaults.
 * For example, seen1 = 5 keeps count and senderReaction, and resets likedBySender to false and
 * allReactionsByCount to null.
 */
package com.quaranix.messenger.android.io.model.receive

import app.model.response.SocialReaction
import app.model.response.SocialReactionSerializer
import app.serialization.LikeCountResponseSerializer
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.internal.StringSerializer

/**
 * Likes of an item: their count, whether the current user liked it and with which reaction, and
 * the reactions that were given.
 */
@kotlinx.serialization.Serializable(with = LikeCountResponseSerializer::class)
data class LikeCountResponse(
    val count: Int = 0,
    val likedBySender: Boolean = false,
    val senderReaction: String? = null,
    val allReactionsByCount: List<SocialReaction>? = null
) {
    /** Decoding constructor: seen1 has one bit for each element that was present. */
    @Suppress("UNCHECKED_CAST")
    constructor(seen1: Int, count: Int, likedBySender: Boolean, senderReaction: String?, allReactionsByCount: List<*>?, serializationConstructorMarker: Nothing?) : this(
        if (seen1 and 1 != 0) count else 0,
        if (seen1 and 2 != 0) likedBySender else false,
        if (seen1 and 4 != 0) senderReaction else null,
        if (seen1 and 8 != 0) allReactionsByCount as List<SocialReaction>? else null
    )

    companion object {
        /** Element serializers by descriptor index, created on first use. */
        @JvmField
        val `$childSerializers`: Array<Lazy<KSerializer<*>>> = arrayOf(
            lazy { kotlinx.serialization.internal.IntSerializer }, lazy { kotlinx.serialization.internal.BooleanSerializer },
            lazy { StringSerializer }, lazy { ListSerializer(SocialReactionSerializer) }
        )


        // Writes the elements in descriptor order 0 to 3, each behind its own default check.
        @JvmStatic
        fun `write$Self`(self: LikeCountResponse, output: CompositeEncoder, serialDesc: SerialDescriptor) {
            // A count of 0 is left out by default, and decoding then falls back to 0 again.
            if (output.shouldEncodeElementDefault(serialDesc, 0) || self.count != 0) output.encodeIntElement(serialDesc, 0, self.count)
            // Only true is written by default, because false matches the default.
            if (output.shouldEncodeElementDefault(serialDesc, 1) || self.likedBySender) output.encodeBooleanElement(serialDesc, 1, self.likedBySender)
            // A null reaction is skipped unless defaults are forced, in which case an explicit
            // null is written.
            if (output.shouldEncodeElementDefault(serialDesc, 2) || self.senderReaction != null) {
                output.encodeNullableSerializableElement(serialDesc, 2, StringSerializer, self.senderReaction)
            }
            if (output.shouldEncodeElementDefault(serialDesc, 3) || self.allReactionsByCount != null) {
                // A new list serializer is built on each call to encode the reactions.
                output.encodeNullableSerializableElement(serialDesc, 3, ListSerializer(SocialReactionSerializer), self.allReactionsByCount)
            }
        }
    }
}
