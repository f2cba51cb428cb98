package com.quaranix.messenger.android.io.model.receive

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * An event that the server pushes over the STOMP websocket. The payload's "type" field names the
 * event (the serial name of its subclass); SocketAdapter decodes a payload into the subclass.
 */
@Serializable
sealed class WebSocketMessage {
    /** The payload's event type, or null for an event that has no serial name. */
    val type: String?
        get() = javaClass.getAnnotation(SerialName::class.java)?.value
}
