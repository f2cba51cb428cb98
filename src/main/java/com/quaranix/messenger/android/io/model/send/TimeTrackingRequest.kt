/*
 * Holds a timestamp string and a payload for a time-tracking request, encoded and decoded through
 * TimeTrackingRequestSerializer. The secondary constructor rebuilds an instance from a presence
 * bitmask: mask 3 requires both bits, so a seen1 of 1 (only time present) gives 3 and 1 = 1, which
 * is not 3, and it throws a missing-field exception.
 */
package com.quaranix.messenger.android.io.model.send

import androidx.annotation.Keep
import app.io.serializers.TimeTrackingPayloadRequestSerializer
import app.io.serializers.TimeTrackingRequestSerializer
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeEncoder

@kotlinx.serialization.Serializable(with = TimeTrackingRequestSerializer::class)
@Keep
data class TimeTrackingRequest(
    val time: String,
    val payload: TimeTrackingPayloadRequest
) {
    /** Decoding constructor: seen1 has one bit for each element that was present. */
    constructor(seen1: Int, time: String?, payload: TimeTrackingPayloadRequest?, serializationConstructorMarker: Nothing?) : this(
        (time.also { if (3 != (3 and seen1)) kotlinx.serialization.internal.throwMissingFieldException(seen1, 3, TimeTrackingRequestSerializer.INSTANCE.descriptor) }) as String,
        payload as TimeTrackingPayloadRequest
    )

    companion object {

        // Both elements are always written because neither has a default; time goes to index 0 and
        // payload to index 1, matching the descriptor order.
        @JvmStatic
        fun `write$Self`(self: TimeTrackingRequest, output: CompositeEncoder, serialDesc: SerialDescriptor) {
            output.encodeStringElement(serialDesc, 0, self.time)
            output.encodeSerializableElement(serialDesc, 1, TimeTrackingPayloadRequestSerializer.INSTANCE, self.payload)
        }
    }
}
