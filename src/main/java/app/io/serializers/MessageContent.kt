/*
 * Holds optional message text; the decoding constructor ignores the mask because text defaults to
 * null anyway.
 */
package app.io.serializers

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

/**
 * Content of a chat message that is sent: its text.
 */
@kotlinx.serialization.Serializable(with = MessageContentSerializer::class)
data class MessageContent(
    var text: String? = null
) {
    /** Decoding constructor: seen1 has one bit for each element that was present. */
    constructor(seen1: Int, text: String?) : this(text)

    /**
     * Empty; the serializer is MessageContentSerializer.instance.
     */
    companion object {
    }
}
