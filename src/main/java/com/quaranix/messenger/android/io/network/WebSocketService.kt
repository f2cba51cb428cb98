package com.quaranix.messenger.android.io.network

import android.content.Intent
import android.os.IBinder
import app.websocket.CapabilityCache
import app.channels.ChannelDaoWrapper
import com.quaranix.messenger.android.io.adapter.SocketAdapter
import app.feed.BlogRepository
import app.errors.ErrorHandler
import io.reactivex.Scheduler
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.plusAssign
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json
import app.logging.Logger2 as Logger
import app.messages.MessageDaoWrapper
import app.websocket.NotificationRepository
import okhttp3.OkHttpClient
import app.reactions3.ReactionManager
import app.continuation.SessionStore
import ua.naiksoftware.stomp.PathMatcher
import ua.naiksoftware.stomp.StompClient
import ua.naiksoftware.stomp.dto.LifecycleEvent
import ua.naiksoftware.stomp.dto.StompHeader
import ua.naiksoftware.stomp.dto.StompMessage
import app.data.ChannelEntity
import app.data.Message
import app.data.UnreadCountRecord
import com.quaranix.messenger.android.io.model.receive.ChannelResponse
import com.quaranix.messenger.android.io.model.receive.WebSocketChannelStatusUpdatedContentResponse
import app.websocket.CoyoWebSocketServiceBase
import app.websocket.ServiceBinder
import app.websocket.StompConnection
import app.websocket.SubscriptionIdGenerator
import app.websocket.WebSocketEventHandler
import app.websocket.ChannelNestedUser
import app.websocket.WebSocketSubscriptionManager
import websocket.connectLoop

/**
 * Bound Android service that owns one STOMP client. Binding starts the connection and unbinding
 * tears it down, and coroutines run on the injected dispatcher under a supervisor job that is
 * replaced on each bind.
 */
class WebSocketService: CoyoWebSocketServiceBase(), CoroutineScope {
    @Inject
    lateinit var webSocketUrlCreator: SubscriptionIdGenerator

    @Inject
    lateinit var eventHandler: WebSocketEventHandler

    @Inject
    lateinit var messageDaoWrapper: MessageDaoWrapper

    @Inject
    lateinit var channelDaoWrapper: ChannelDaoWrapper

    @Inject
    lateinit var sharedPrefsStorage: SessionStore

    @Inject
    lateinit var notificationRepository: NotificationRepository

    @Inject
    lateinit var capabilityCache: CapabilityCache

    @Inject
    lateinit var okhttpClient: OkHttpClient

    @Inject
    lateinit var socketAdapter: SocketAdapter

    @Inject
    lateinit var jsonParser: Json

    @Inject
    lateinit var reactionManager: ReactionManager

    @Inject
    lateinit var modelSyncer: ChannelNestedUser

    @Inject
    lateinit var errorHandler: ErrorHandler

    @Inject
    lateinit var mainThreadScheduler: Scheduler

    @Inject
    lateinit var subscriptionManager: WebSocketSubscriptionManager

    @Inject
    lateinit var subscriptionIdGenerator: SubscriptionIdGenerator

    @Inject
    lateinit var blogRepository: BlogRepository

    @Inject
    lateinit var dispatcher: CoroutineContext

    var binder: ServiceBinder? = null
    lateinit var client: StompClient

    companion object {
        const val INITIAL_ATTEMPT = 0
    }

    val disposables = CompositeDisposable()
    var connectJob: Job? = null
    /**
     * Recreated in onBind after the previous one was cancelled in onUnbind, because a cancelled
     * job would make every later launch in this scope cancel at once.
     */
    var supervisorJob: CompletableJob = SupervisorJob()

    override fun onBind(intent: Intent?): IBinder {
        // The new supervisor job is set before connect(), so the connect loop launched there does
        // not run under the job that onUnbind cancelled.
        supervisorJob = SupervisorJob()
        connect()
        binder = ServiceBinder().also { it.service = this }
        return binder as IBinder
    }

    override fun onCreate() {
        super.onCreate()

        // The URL is built once per service instance, so a token or host that changes later is
        // only picked up when the service is created again.
        val deps = webSocketUrlCreator
        val rand = deps.random
        val uniquer = deps.uniqueable
        val store = deps.sharedPrefsStorage
        val url = if (store.isWebContext) {
            val domain = store.domain
            val basePath = store.apiContext
            // Partition is in 0..998, e.g. a URL path like /ws/417/<id>/websocket.
            val partition = rand.nextInt(999)
            val id = uniquer.generateId()
            val token = store.csrfToken
            socketBase(domain) + "/" + basePath + "/ws/" + partition + "/" + id + "/websocket?_csrf=" + token
        } else {
            val domain = store.domain
            val partition = rand.nextInt(999)
            val id = uniquer.generateId()
            val token = store.accessToken
            socketBase(domain) + "/api/ws/" + partition + "/" + id + "/websocket?access_token=" + token
        }
        val headers = mapOf("X-CSRF-TOKEN" to sharedPrefsStorage.csrfToken)

        val okHttpClient = okhttpClient
        client = StompClient(StompConnection(url, headers, okHttpClient, jsonParser))
        // A subscription gets a message only when the DESTINATION header equals its path exactly,
        // so no wildcard or prefix matching applies.
        client.setPathMatcher(PathMatcher { path, message -> message.findHeader(StompHeader.DESTINATION) == path })
    }

    /** wss:// before a bare host name; a domain that names its http(s) scheme keeps it as ws(s) (a server on this machine). */
    private fun socketBase(domain: String): String = if ("://" in domain) domain.replaceFirst("http", "ws") else "wss://$domain"

    override fun onUnbind(intent: Intent?): Boolean {
        // Disconnects before cancelling the supervisor so the connect job is cancelled through
        // disconnect2 first.
        disconnect2()
        supervisorJob.cancel()
        binder?.service = null
        return super.onUnbind(intent)
    }

    fun connect() {
        // Without this check a repeated call would start a second connect loop on the same client.
        if (!isConnected()) {
            connectJob?.cancel()
            connectJob = null
            // The last attempt's subscriptions go first: kept, each failed attempt would schedule
            // one reconnect per earlier attempt (doubling every second) and each topic would
            // deliver its messages once per connection made.
            disposables.clear()
            connectJob = launch { connectLoop(this@WebSocketService) }

            val observeLifecycle = client.lifecycle()
                .observeOn(mainThreadScheduler)
                .doOnSubscribe { Logger.log("WebSocket, lifecycle subscribed") }
                .subscribe({ event ->
                    if (event.type == LifecycleEvent.Type.CLOSED || event.type == LifecycleEvent.Type.ERROR) {
                        // Both CLOSED and ERROR trigger a retry, so an explicit disconnect that
                        // emits CLOSED can also schedule a reconnect unless the disposables were
                        // cleared first.
                        scheduleReconnect()
                    }
                }, { errorHandler.handle(it) })
            disposables += observeLifecycle
            // An opened connection subscribes the messaging, user and notification topics.
            val lifecycleHandler = WebSocketEventHandler(this, 5)
            disposables += client.lifecycle().subscribe({ lifecycleHandler(it) }, { eventHandler(it) })

            Logger.log("WebSocket, client.connect()")
            // Client heartbeat every 5000 ms.
            client.withClientHeartbeat(5_000)

            // CSRF mode also sends the CSRF token in the STOMP CONNECT frame, alongside the header
            // given to the connection in onCreate.
            val headers = if (sharedPrefsStorage.isWebContext) {
                listOf(
                    StompHeader("accept-version", "1.1"),
                    StompHeader("X-CSRF-TOKEN", sharedPrefsStorage.csrfToken)
                )
            } else {
                listOf(StompHeader("accept-version", "1.1"))
            }

            client.connect(headers)
        }
    }

    fun disconnect2() {
        connectJob?.cancel()
        connectJob = null
        if (isConnected()) {
            modelSyncer.stop()
            Logger.log("WebSocket, calling .disconnect()")
            client.disconnect()
        }
        // Clears the lifecycle subscription and any pending reconnect timer even when the client
        // was not connected.
        disposables.clear()
    }

    fun isConnected(): Boolean = client.isConnected

    override val coroutineContext: CoroutineContext
        get() = dispatcher + supervisorJob

    fun scheduleReconnect() {
        connectJob?.cancel()
        connectJob = null
        // Waits one second on the computation scheduler, then calls connect(), which does nothing
        // if the client is already connected again.
        disposables += Single.timer(1, TimeUnit.SECONDS, Schedulers.computation())
            .subscribe({ connect() }, errorHandler::handle)
    }

    /** The channel store under the name the event handlers use. */
    val channelRepository: ChannelDaoWrapper get() = channelDaoWrapper

    /** A message of a feed topic, parsed into its event (WebSocketResponse.Failed if unreadable). */
    fun parseTopicMessage(message: StompMessage): Any = WebSocketEventHandler(this, 3).invoke(message)!!

    fun disconnectAndResubscribe() {
        disconnect2()
        connect()
    }

    /** Stores a channel's new unread count for the signed-in user. */
    fun updateChannelStatus(channel: ChannelEntity, status: WebSocketChannelStatusUpdatedContentResponse) {
        channelDaoWrapper.customTranslationsDao.upsert(
            UnreadCountRecord(status.unreadCount.toLong(), channel.id, sharedPrefsStorage.userId)
        )
    }

    /**
     * A received message becomes its channel's last message, and the channel takes the message's
     * time (the chat list sorts by it); an older message than the channel's time changes nothing.
     */
    fun updateLastMessage(message: Message) {
        val channel = channelDaoWrapper.attachmentUploadDao.getById(message.channelId) ?: return
        if ((channel.updated ?: 0L) > message.created) return
        channelDaoWrapper.updateChannel(channel.copy(lastMessageId = message.id, updated = message.created))
    }

    fun insertChannel(channelResponse: ChannelResponse) {
        channelDaoWrapper.saveChannels(listOf(channelResponse))
    }

    /** Stores the channel from the event unless the stored one is as new or newer. */
    fun updateChannel(channel: ChannelEntity, channelResponse: ChannelResponse) {
        if (channelResponse.updatedId > channel.updatedId) insertChannel(channelResponse)
    }

    /** The user left the channel: it goes with its messages. */
    fun leaveChannel(channel: ChannelEntity, channelId: String) {
        channelDaoWrapper.deleteChannel(channelId)
    }
}
