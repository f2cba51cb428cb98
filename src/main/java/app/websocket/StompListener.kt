package app.websocket

import java.io.IOException
import java.util.Collections
import java.util.WeakHashMap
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
    /** The sockets that opened; one that is no longer the session was replaced by a newer socket. */
    private val opened: MutableSet<WebSocket> = Collections.synchronizedSet(Collections.newSetFromMap(WeakHashMap()))

    /** A replaced socket ends unheard: its late close or failure is not the newer socket's. */
    private fun replaced(webSocket: WebSocket) = webSocket !== connection.session && webSocket in opened

    /** The session is known before its first frame is read, so the CONNECT that "o" sends goes through it. */
    override fun onOpen(webSocket: WebSocket, response: Response) {
        connection.session = webSocket
        opened += webSocket
    }

    override fun onMessage(webSocket: WebSocket, text: String) {
        when (text.firstOrNull()) {
            'o' -> connection.emitLifecycleEvent(LifecycleEvent(LifecycleEvent.Type.OPENED))
            'a' -> Json.parseToJsonElement(text.substring(1)).jsonArray
                .forEach { connection.emitStompMessage(it.jsonPrimitive.content) }
            'c' -> webSocket.close(1000, null)
            else -> {}
        }
    }

    override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
        webSocket.close(code, null)
    }

    override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
        if (replaced(webSocket)) return
        connection.connected = false
        connection.emitLifecycleEvent(LifecycleEvent(LifecycleEvent.Type.CLOSED))
    }

    override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
        if (replaced(webSocket)) return
        connection.connected = false
        connection.emitLifecycleEvent(LifecycleEvent(LifecycleEvent.Type.ERROR, t as? Exception ?: IOException(t)))
    }
}
