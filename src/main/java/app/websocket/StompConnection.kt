package app.websocket

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import okhttp3.OkHttpClient
import okhttp3.WebSocket
import timber.log.Timber
import ua.naiksoftware.stomp.dto.LifecycleEvent
import ua.naiksoftware.stomp.provider.ConnectionProvider

/**
 * Holds the socket session and republishes lifecycle events and raw STOMP frames to subscribers.
 */
class StompConnection(
    val mUri: String,
    val connectHttpHeaders: Map<String, String>,
    val mOkHttpClient: OkHttpClient,
    private val jsonParser: Json
) : ConnectionProvider {

    var session: WebSocket? = null

    private val lifecycleEvents = PublishSubject.create<LifecycleEvent>()
    private val stompMessages = PublishSubject.create<String>()
    /**
     * Starts false.
     */
    var connected: Boolean = false
    val listener = StompListener(this)

    fun emitLifecycleEvent(lifecycleEvent: LifecycleEvent) {
        Timber.d("Emit lifecycle event: ${lifecycleEvent.type.name}")
        lifecycleEvents.onNext(lifecycleEvent)
    }

    fun emitStompMessage(stompMessage: String) {
        Timber.d("Emit STOMP message: $stompMessage")
        stompMessages.onNext(stompMessage)
    }

    /**
     * The send is deferred: the message goes out only when the returned object is subscribed.
     */
    fun createSendObservable(stompMessage: String): Completable =
            Completable.fromAction { rawSend(stompMessage) }

    /** Opens the socket once the subscriber listens, so that no early frame (CONNECTED) is lost; the listener reports its frames. */
    override fun messages(): Observable<String> = stompMessages.mergeWith(Completable.fromAction { openSocket() })

    override fun lifecycle(): Observable<LifecycleEvent> = lifecycleEvents

    override fun send(stompMessage: String): Completable = createSendObservable(stompMessage)

    override fun disconnect(): Completable = Completable.fromAction {
        if (connected) SocketTask(this, 1).run()
        connected = false
    }

    private fun openSocket() {
        if (connected) return
        // Set before the socket opens: its listener may read the server's "o" and send CONNECT before the task returns.
        connected = true
        SocketTask(this, 0).run()
    }

    /** The socket speaks SockJS: a frame goes out as a one-element JSON list, so hi becomes ["hi"]. */
    private fun rawSend(stompMessage: String) {
        if (!connected) {
            Timber.d("Websocket Connection missing for message delivery")
            throw IllegalStateException("Not connected")
        } else {
            Timber.d("Send STOMP message: $stompMessage")
            session?.send(jsonParser.encodeToString(listOf(stompMessage)))
        }
    }

}
