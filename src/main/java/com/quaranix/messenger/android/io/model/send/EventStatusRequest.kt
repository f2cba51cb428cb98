/*
 * Wraps a single required status string. The decoding constructor throws a missing-field error
 * when bit 0 of seen1 is clear, and write$Self encodes status as element 0.
 */
package com.quaranix.messenger.android.io.model.send

import app.io.serializers.EventStatusRequestSerializer
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.internal.throwMissingFieldException

/**
 * Request body that sets the user's participation status for an event.
 */
@kotlinx.serialization.Serializable(with = EventStatusRequestSerializer::class)
data class EventStatusRequest(
    val status: String
) {
    /** Decoding constructor: seen1 has one bit for each element that was present. */
    constructor(seen1: Int, status: String?, serializationConstructorMarker: Nothing?) : this((status.also { if (1 != (1 and seen1)) throwMissingFieldException(seen1, 1, EventStatusRequestSerializer.instance.descriptor) }) as String)

    companion object {

        // Static on the JVM. It writes only element 0, so the output always holds exactly one
        // string, and nothing is skipped because status has no default.
        @JvmStatic
        fun `write$Self`(self: EventStatusRequest, output: CompositeEncoder, serialDesc: SerialDescriptor) {
            output.encodeStringElement(serialDesc, 0, self.status)
        }
    }
}
