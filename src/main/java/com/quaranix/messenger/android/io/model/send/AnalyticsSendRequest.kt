/*
 * Wraps one AnalyticsPayloadRequest with a time string. Decoding needs both elements: mask 3 means
 * bits 0 and 1 (time and payload), and if either is missing it throws. write$Self writes time as
 * element 0 and then the payload through AnalyticsPayloadRequestSerializer, so the payload's own
 * rules for leaving out context and client apply inside it.
 */
package com.quaranix.messenger.android.io.model.send

import app.io.serializers.AnalyticsPayloadRequestSerializer
import app.io.serializers.AnalyticsSendRequestSerializer
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.internal.throwMissingFieldException

/**
 * Analytics event sent to the server.
 */
@kotlinx.serialization.Serializable(with = AnalyticsSendRequestSerializer::class)
data class AnalyticsSendRequest(
    val time: String,
    val payload: AnalyticsPayloadRequest
) {
    /** Decoding constructor: seen1 has one bit for each element that was present. */
    constructor(seen1: Int, time: String?, payload: AnalyticsPayloadRequest?, serializationConstructorMarker: Nothing?) : this((time.also { if (3 != (3 and seen1)) throwMissingFieldException(seen1, 3, AnalyticsSendRequestSerializer.INSTANCE.descriptor) }) as String, payload as AnalyticsPayloadRequest)

    companion object {

        @JvmStatic
        fun `write$Self`(self: AnalyticsSendRequest, output: CompositeEncoder, serialDesc: SerialDescriptor) {
            output.encodeStringElement(serialDesc, 0, self.time)
            // Index 1 must match payload's position in the descriptor; a different index would
            // mislabel the element.
            output.encodeSerializableElement(serialDesc, 1, AnalyticsPayloadRequestSerializer.INSTANCE, self.payload)
        }
    }
}
