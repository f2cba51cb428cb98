/*
 * Holds one attachment reference; its decoding constructor refuses input that lacks any field.
 * Mask 7 means all three were seen, while 5 (type missing) throws before the object is built.
 */
package app.io.serializers

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.internal.throwMissingFieldException

/**
 * An uploaded file that a chat message carries: its server id, type and name.
 */
@kotlinx.serialization.Serializable(with = AttachmentRequestSerializer::class)
data class AttachmentRequest(
    val id: String,
    val type: String,
    val name: String
) {
    /** Decoding constructor: seen1 has one bit for each element that was present. */
    constructor(seen1: Int, id: String?, type: String?, name: String?) : this(
        (id.also { if (7 != (7 and seen1)) throwMissingFieldException(seen1, 7, AttachmentRequestSerializer.instance.descriptor) }) as String,
        type as String,
        name as String
    )

    /**
     * Empty; callers reach the serializer through AttachmentRequestSerializer.instance.
     */
    companion object {
    }
}
