/*
 * Only id and content are required. The decoding constructor throws a missing-field error unless
 * bits 0 and 1 of seen1 are set, and it takes attachments only when bit 2 is set. Example: seen1 =
 * 3 yields an empty attachment list, while seen1 = 7 uses the decoded list. Encoding is left to
 * SendMessageRequestSerializer, so the companion holds nothing.
 */
package com.quaranix.messenger.android.io.model.send

import app.io.serializers.AttachmentRequest
import app.io.serializers.MessageContent
import app.io.serializers.SendMessageRequestSerializer
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.internal.throwMissingFieldException

/**
 * Body of a chat message that is posted to a channel: the client's message id, the content and
 * the uploaded files it carries.
 */
@kotlinx.serialization.Serializable(with = SendMessageRequestSerializer::class)
data class SendMessageRequest(
    val id: String,
    val content: MessageContent,
    val attachments: List<AttachmentRequest> = emptyList()
) {
    /** Decoding constructor: seen1 has one bit for each element that was present. */
    @Suppress("UNCHECKED_CAST")
    constructor(seen1: Int, id: String?, content: MessageContent?, attachments: List<AttachmentRequest>?) : this(
        (id.also { if (3 != (3 and seen1)) throwMissingFieldException(seen1, 3, SendMessageRequestSerializer.instance.descriptor) }) as String,
        content as MessageContent,
        if (seen1 and 4 != 0) attachments as List<AttachmentRequest> else emptyList()
    )

    companion object {
    }
}
