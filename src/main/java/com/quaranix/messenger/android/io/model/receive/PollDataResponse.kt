/*
 * Holds poll vote data, serialized through PollDataResponseSerializer, with both fields defaulted.
 * The secondary constructor keeps a decoded value only when its bit in seen1 is set, so seen1 = 2
 * gives a null currentUserIndex and the decoded answers. write$Self leaves out values equal to
 * their defaults unless the encoder asks for them.
 */
package com.quaranix.messenger.android.io.model.receive

import app.serialization.PollDataResponseSerializer
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.builtins.serializer

/**
 * These file-private serializers are used for the index and for the map's keys and values.
 */
private val IntSerializer: KSerializer<Int> = Int.serializer()
private val StringSerializer: KSerializer<String> = String.serializer()

/**
 * Votes of a poll: the answer the current user chose, if any, and the vote count of each answer id.
 */
@kotlinx.serialization.Serializable(with = PollDataResponseSerializer::class)
data class PollDataResponse(
    val currentUserIndex: Int? = null,
    val answers: Map<String, Int> = emptyMap()
) {
    /** Decoding constructor: seen1 has one bit for each element that was present. */
    @Suppress("UNCHECKED_CAST")
    constructor(seen1: Int, currentUserIndex: Int?, answers: Map<*, *>?) : this(
        if (seen1 and 1 != 0) currentUserIndex else null,
        if (seen1 and 2 != 0) answers as Map<String, Int> else emptyMap()
    )

    companion object {
        /** Serializer of the answers element, created on first use. */
        @JvmField
        val `$childSerializers`: Array<Lazy<KSerializer<Map<String, Int>>>> = arrayOf(
            lazy { MapSerializer(StringSerializer, IntSerializer) },
            lazy { MapSerializer(StringSerializer, IntSerializer) }
        )


        // Element 1 is encoded with the second $childSerializers entry.
        @JvmStatic
        fun `write$Self`(self: PollDataResponse, output: CompositeEncoder, serialDesc: SerialDescriptor) {
            // A null index is skipped unless defaults are forced.
            if (output.shouldEncodeElementDefault(serialDesc, 0) || self.currentUserIndex != null) {
                output.encodeNullableSerializableElement(serialDesc, 0, IntSerializer, self.currentUserIndex)
            }
            // Map equality treats any empty map as equal to emptyMap(), so {} is skipped while
            // {"a": 3} is written.
            if (output.shouldEncodeElementDefault(serialDesc, 1) || self.answers != emptyMap<String, Int>()) {
                output.encodeSerializableElement(serialDesc, 1, `$childSerializers`[1].value, self.answers)
            }
        }
    }
}
