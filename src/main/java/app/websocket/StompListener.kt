/*
 * OkHttp callbacks for a STOMP connection carried in SockJS frames. Each text frame is handled by
 * its first character. Close and failure callbacks clear connection.connected and then emit the
 * matching lifecycle event. The session is stored on open, before any frame is read.
 */
package app.websocket

import java.io.IOException
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonPrimitive
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import ua.naiksoftware.stomp.dto.LifecycleEvent

/**
 * Reads the SockJS frames of the connection's socket: "o" opens, "h" is the server's heart-beat,
 * "a[...]" carries STOMP frames, "c[...]" closes.
 */
class StompListener(private val connection: StompConnection) : WebSocketListener() {
    /** The session is known before its first frame is read, so the CONNECT that "o" sends goes through it. */
    override fun onOpen(webSocket: WebSocket, response: Response) {
        connection.session = webSocket
    }

    override fun onMessage(webSocket: WebSocket, text: String) {
        // An empty frame gives null and, like "h", is ignored. An "a" frame is a JSON array of
        // strings, one STOMP frame each: a["x","y"] emits x, then y. A "c" frame closes with the
        // normal code 1000.
        when (text.firstOrNull()) {
            'o' -> connection.emitLifecycleEvent(LifecycleEvent(LifecycleEvent.Type.OPENED))
            'a' -> Json.parseToJsonElement(text.substring(1)).jsonArray
                .forEach { connection.emitStompMessage(it.jsonPrimitive.content) }
            'c' -> webSocket.close(1000, null)
            else -> {}
        }
    }

    override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
        // Echoes the server's close code to finish the closing handshake; onClosed follows.
        webSocket.close(code, null)
    }

    override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
        // The flag is cleared before the event, so listeners of CLOSED already see false.
        connection.connected = false
        connection.emitLifecycleEvent(LifecycleEvent(LifecycleEvent.Type.CLOSED))
    }

    override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
        connection.connected = false
        // The event carries an Exception, so throwables that are not Exceptions, such as Errors,
        // are wrapped in an IOException.
        connection.emitLifecycleEvent(LifecycleEvent(LifecycleEvent.Type.ERROR, t as? Exception ?: IOException(t)))
    }
}
