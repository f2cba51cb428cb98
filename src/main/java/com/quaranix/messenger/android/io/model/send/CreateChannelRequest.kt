/*
 * Holds what a new channel needs. The decoding constructor throws a missing-field error unless all
 * four bits of seen1 are set (15 and seen1 must equal 15), so name must be present in the input
 * even though its value may be null. The check runs before the casts, so a missing element fails
 * with that error rather than a cast exception.
 */
package com.quaranix.messenger.android.io.model.send

import app.io.serializers.CreateChannelRequestSerializer
import com.quaranix.messenger.android.io.persistence.data.ChannelType
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.internal.throwMissingFieldException

/**
 * Body that creates a chat channel: the creating user, the channel's name (none for a one-to-one
 * channel), its type and the ids of its members.
 */
@kotlinx.serialization.Serializable(with = CreateChannelRequestSerializer::class)
data class CreateChannelRequest(
    val userId: String,
    val name: String?,
    val type: ChannelType,
    val memberIds: List<String>
) {
    /** Decoding constructor: seen1 has one bit for each element that was present. */
    @Suppress("UNCHECKED_CAST")
    constructor(seen1: Int, userId: String?, name: String?, type: ChannelType?, memberIds: List<String>?) : this(
        (userId.also { if (15 != (15 and seen1)) throwMissingFieldException(seen1, 15, CreateChannelRequestSerializer.instance.descriptor) }) as String,
        name,
        type as ChannelType,
        memberIds as List<String>
    )

    companion object {
    }
}
