/*
 * Three required strings. The decoding constructor throws a missing-field error unless seen1 has
 * bits 0 to 2 all set, and it does so before any cast can fail. write$Self writes the strings back
 * in the same index order.
 */
package com.quaranix.messenger.android.io.model.send

import app.io.serializers.TimeTrackingPayloadRequestSerializer
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.internal.throwMissingFieldException

/**
 * Time span that the app was in use, sent with TimeTrackingRequest.
 */
@kotlinx.serialization.Serializable(with = TimeTrackingPayloadRequestSerializer::class)
data class TimeTrackingPayloadRequest(
    val from: String,
    val to: String,
    val client: String
) {
    /** Decoding constructor: seen1 has one bit for each element that was present. */
    constructor(seen1: Int, from: String?, to: String?, client: String?, serializationConstructorMarker: Nothing?) : this((from.also { if (7 != (7 and seen1)) throwMissingFieldException(seen1, 7, TimeTrackingPayloadRequestSerializer.INSTANCE.descriptor) }) as String, to as String, client as String)

    companion object {

        // Static on the JVM. It writes from, to and client as elements 0, 1 and 2, matching the
        // bits the decoding constructor checks. Example: seen1 = 5 lacks bit 1 (to), so 7 and 5 is
        // 5 rather than 7, and decoding fails.
        @JvmStatic
        fun `write$Self`(self: TimeTrackingPayloadRequest, output: CompositeEncoder, serialDesc: SerialDescriptor) {
            output.encodeStringElement(serialDesc, 0, self.from)
            output.encodeStringElement(serialDesc, 1, self.to)
            output.encodeStringElement(serialDesc, 2, self.client)
        }
    }
}
