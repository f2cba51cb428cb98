/*
 * Turns a raw websocket payload into a WebSocketMessage, or into null when the payload is empty or
 * cannot be decoded.
 */
package com.quaranix.messenger.android.io.adapter

import com.quaranix.messenger.android.io.model.receive.WebSocketMessage
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json

/**
 * Reads a STOMP message's payload into the websocket event that its "type" field names. A payload
 * of an unknown type, or one that is no event, gives null, so one odd event does not end a topic's
 * subscription.
 */
class SocketAdapter(private val json: Json) {
    fun fromJson(payload: String?): WebSocketMessage? {
        // A null or empty payload returns null without reaching the decoder.
        if (payload.isNullOrEmpty()) return null
        return try {
            json.decodeFromString(WebSocketMessage.serializer(), payload)
        } catch (e: SerializationException) {
            null
        } catch (e: IllegalArgumentException) {
            // Any other exception still propagates to the caller.
            null
        }
    }
}
