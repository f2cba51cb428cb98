// Stand-in for the STOMP client library (ua.naiksoftware.stomp is not served by Maven Central):
// a STOMP 1.1 client over a ConnectionProvider (the app's StompConnection, an OkHttp WebSocket),
// with only the members the app calls: connect/disconnect, lifecycle events, client heart-beat
// and topic subscriptions whose MESSAGE frames a PathMatcher assigns.
package ua.naiksoftware.stomp

import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import java.util.UUID
import java.util.concurrent.TimeUnit
import ua.naiksoftware.stomp.dto.LifecycleEvent
import ua.naiksoftware.stomp.dto.StompCommand
import ua.naiksoftware.stomp.dto.StompHeader
import ua.naiksoftware.stomp.dto.StompMessage
import ua.naiksoftware.stomp.provider.ConnectionProvider

class StompClient(private val connectionProvider: ConnectionProvider) {
    private var pathMatcher: PathMatcher =
        PathMatcher { path, message -> message.findHeader(StompHeader.DESTINATION) == path }
    private var heartbeatMillis = 0
    private val lifecycleEvents = PublishSubject.create<LifecycleEvent>()
    private val frames = PublishSubject.create<StompMessage>()
    private val connectedState = BehaviorSubject.createDefault(false)
    private var connection = CompositeDisposable()
    private var heartbeat: Disposable? = null

    /** True from the server's CONNECTED frame until the socket closes or fails, or disconnect(). */
    val isConnected: Boolean get() = connectedState.value == true

    fun setPathMatcher(pathMatcher: PathMatcher) {
        this.pathMatcher = pathMatcher
    }

    /** Sends a heart-beat every [millis] ms while connected (0: none), and announces it in CONNECT. */
    fun withClientHeartbeat(millis: Int): StompClient {
        heartbeatMillis = millis
        return this
    }

    fun lifecycle(): Flowable<LifecycleEvent> = lifecycleEvents.toFlowable(BackpressureStrategy.BUFFER)

    /** Opens the socket and sends CONNECT with [headers] once it is open. */
    fun connect(headers: List<StompHeader>?) {
        if (isConnected) return
        connection.dispose()
        connection = CompositeDisposable()
        connection.add(connectionProvider.lifecycle().subscribe { event ->
            when (event.type) {
                LifecycleEvent.Type.OPENED -> {
                    val connectHeaders = ArrayList<StompHeader>()
                    headers?.let { connectHeaders.addAll(it) }
                    connectHeaders.add(StompHeader(StompHeader.HEART_BEAT, "$heartbeatMillis,0"))
                    send(StompMessage(StompCommand.CONNECT, connectHeaders, null))
                }
                LifecycleEvent.Type.CLOSED, LifecycleEvent.Type.ERROR -> setConnected(false)
                else -> {}
            }
            lifecycleEvents.onNext(event)
        })
        connection.add(connectionProvider.messages().map { StompMessage.from(it) }.subscribe({ frame ->
            if (frame.stompCommand == StompCommand.CONNECTED) setConnected(true)
            frames.onNext(frame)
        }, { error ->
            setConnected(false)
            lifecycleEvents.onNext(LifecycleEvent(LifecycleEvent.Type.ERROR, error as? Exception ?: Exception(error)))
        }))
    }

    /**
     * Sends DISCONNECT, closes the socket and stops listening to it: its late CLOSED or ERROR would
     * otherwise reach lifecycle() as a failure of the next connect().
     */
    fun disconnect() {
        val wasConnected = isConnected
        setConnected(false)
        connection.dispose()
        val goodbye = if (wasConnected) {
            connectionProvider.send(StompMessage(StompCommand.DISCONNECT, null, null).compile()).onErrorComplete()
        } else {
            io.reactivex.Completable.complete()
        }
        goodbye.andThen(connectionProvider.disconnect()).subscribe({}, { error ->
            lifecycleEvents.onNext(LifecycleEvent(LifecycleEvent.Type.ERROR, error as? Exception ?: Exception(error)))
        })
    }

    /**
     * Subscribes to [destinationPath] once connected (with [headerList] added to SUBSCRIBE) and
     * emits the MESSAGE frames the path matcher gives this path; cancelling sends UNSUBSCRIBE.
     */
    fun topic(destinationPath: String, headerList: List<StompHeader>?): Flowable<StompMessage> =
        Flowable.defer {
            val id = UUID.randomUUID().toString()
            val subscribeHeaders = ArrayList<StompHeader>()
            subscribeHeaders.add(StompHeader(StompHeader.ID, id))
            subscribeHeaders.add(StompHeader(StompHeader.DESTINATION, destinationPath))
            subscribeHeaders.add(StompHeader(StompHeader.ACK, "auto"))
            headerList?.let { subscribeHeaders.addAll(it) }
            connectedState.filter { it }.firstElement().flatMapPublisher {
                // the frames are listened to before SUBSCRIBE goes out, so no early MESSAGE is lost
                Flowable.merge(
                    frames.toFlowable(BackpressureStrategy.BUFFER),
                    connectionProvider.send(StompMessage(StompCommand.SUBSCRIBE, subscribeHeaders, null).compile())
                        .toFlowable()
                )
            }
                .filter { it.stompCommand == StompCommand.MESSAGE && pathMatcher.matches(destinationPath, it) }
                .doOnCancel {
                    if (isConnected) {
                        connectionProvider.send(
                            StompMessage(StompCommand.UNSUBSCRIBE, listOf(StompHeader(StompHeader.ID, id)), null).compile()
                        ).onErrorComplete().subscribe()
                    }
                }
        }

    private fun send(message: StompMessage) {
        connectionProvider.send(message.compile()).subscribe({}, { error ->
            lifecycleEvents.onNext(LifecycleEvent(LifecycleEvent.Type.ERROR, error as? Exception ?: Exception(error)))
        })
    }

    private fun setConnected(connected: Boolean) {
        heartbeat?.dispose()
        heartbeat = null
        if (connected && heartbeatMillis > 0) {
            heartbeat = Observable.interval(heartbeatMillis.toLong(), heartbeatMillis.toLong(), TimeUnit.MILLISECONDS)
                .flatMapCompletable { connectionProvider.send("\n").onErrorComplete() }
                .subscribe()
        }
        connectedState.onNext(connected)
    }
}
