package app.websocket

import measurement.BaseRepository
import kotlinx.serialization.json.Json
import okhttp3.OkHttpClient

/**
 * Holds the socket session and republishes lifecycle events and raw STOMP frames to subscribers.
 */
class StompConnection(
    private val mUri: String,
    private val connectHttpHeaders: Map<String, String>,
    private val mOkHttpClient: OkHttpClient,
    private val jsonParser: Json
) : BaseRepository(connectHttpHeaders) {

    private lateinit var session: pg.e_2

    private val lifecycleEvents = Ed.d_2.create<Ih.b_2>()
    private val stompMessages = Ed.d_2.create<String>()
    /**
     * Starts false.
     */
    private var connected: Boolean = false
    private val listener = StompListener(this)

    fun emitLifecycleEvent(lifecycleEvent: Ih.b_2) {
        Gh.c_2.a.a("Emit lifecycle event: ${lifecycleEvent.a_2.name}")
        lifecycleEvents.onNext(lifecycleEvent)
    }

    fun emitStompMessage(stompMessage: String) {
        Gh.c_2.a.a("Emit STOMP message: $stompMessage")
        stompMessages.onNext(stompMessage)
    }

    /**
     * The send is deferred: the message goes out only when the returned object is subscribed.
     */
    fun createSendObservable(stompMessage: String): nd.b_2 =
            nd.b_2({ send(stompMessage) }, 4)

}
