/*
 * Describes one shown entity for analytics and holds its own encode and decode steps. The
 * secondary constructor takes the decoded fields and a presence mask. Mask 59 is bits 0, 1, 3, 4
 * and 5 (entityId, entityType, from, to, sessionId), and if any of them is missing it throws. Bits
 * 4 and 64 mark context and client, which otherwise become null and "android". write$Self writes
 * the seven fields by element index, 0 to 6.
 */
package com.quaranix.messenger.android.io.model.send

import app.io.serializers.AnalyticsPayloadRequestSerializer
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.internal.StringSerializer
import kotlinx.serialization.internal.throwMissingFieldException

/**
 * One viewed entity and the time span it was shown, sent in AnalyticsSendRequest.
 */
@kotlinx.serialization.Serializable(with = AnalyticsPayloadRequestSerializer::class)
data class AnalyticsPayloadRequest(
    val entityId: String,
    val entityType: AnalyticsEventType,
    val context: String? = null,
    val from: String,
    val to: String,
    val sessionId: String,
    val client: String = "android"
) {
    /** Decoding constructor: seen1 has one bit for each element that was present. */
    constructor(seen1: Int, entityId: String?, entityType: AnalyticsEventType?, context: String?, from: String?, to: String?, sessionId: String?, client: String?, serializationConstructorMarker: Nothing?) : this((entityId.also { if (59 != (59 and seen1)) throwMissingFieldException(seen1, 59, AnalyticsPayloadRequestSerializer.INSTANCE.descriptor) }) as String, entityType as AnalyticsEventType, if (seen1 and 4 != 0) context else null, from as String, to as String, sessionId as String, if (seen1 and 64 != 0) client as String else "android")

    companion object {

        @JvmStatic
        fun `write$Self`(self: AnalyticsPayloadRequest, output: CompositeEncoder, serialDesc: SerialDescriptor) {
            output.encodeStringElement(serialDesc, 0, self.entityId)
            output.encodeSerializableElement(serialDesc, 1, AnalyticsEventType.serializer(), self.entityType)
            // context is written when it is non-null or when the encoder asks for defaults;
            // otherwise a null context is left out.
            if (output.shouldEncodeElementDefault(serialDesc, 2) || self.context != null) output.encodeNullableSerializableElement(serialDesc, 2, StringSerializer, self.context)
            output.encodeStringElement(serialDesc, 3, self.from)
            output.encodeStringElement(serialDesc, 4, self.to)
            output.encodeStringElement(serialDesc, 5, self.sessionId)
            // client is left out while it equals "android", so the receiving side gets it only if
            // it was changed or defaults are requested.
            if (output.shouldEncodeElementDefault(serialDesc, 6) || self.client != "android") output.encodeStringElement(serialDesc, 6, self.client)
        }
    }
}
