/*
 * Handles STOMP websocket callbacks, with the integer actionContext fixed at construction choosing
 * which branch of invoke runs and how the untyped input is cast. Lifecycle branches cancel the
 * pending connect job and schedule reconnects, or, when the connection opens, resubscribe and
 * attach fresh handler instances to three user topics, storing those subscriptions in the
 * service's shared disposables. Message branches parse payloads through the service's
 * socketAdapter or jsonParser and update stored messages, channels, notifications or the synced
 * data model. Branches 3 and 4 return a parsed value and all others return Unit. The input must
 * match the branch's expected type, since each branch casts it with as.
 */
package app.websocket

import com.quaranix.messenger.android.io.model.receive.TargetTypeEnum as NotificationTargetTypeEnum
import com.quaranix.messenger.android.io.model.receive.PreviewStatus
import com.quaranix.messenger.android.io.model.receive.WebSocketChannelLeaveResponse
import com.quaranix.messenger.android.io.model.receive.WebSocketChannelStatusUpdatedResponse
import com.quaranix.messenger.android.io.model.receive.WebSocketChannelUpdatedResponse
import com.quaranix.messenger.android.io.model.receive.WebSocketMessageCreatedResponse
import com.quaranix.messenger.android.io.model.receive.WebSocketNotificationResponse
import com.quaranix.messenger.android.io.model.receive.WebSocketPreviewStatusResponse
import com.quaranix.messenger.android.io.model.receive.WebSocketResponse
import com.quaranix.messenger.android.io.network.WebSocketService
import io.reactivex.rxkotlin.plusAssign
import io.reactivex.rxkotlin.subscribeBy
import java.net.ProtocolException
import kotlinx.coroutines.launch
import kotlinx.serialization.decodeFromString
import app.logging.Logger2 as Logger
import ua.naiksoftware.stomp.dto.LifecycleEvent
import ua.naiksoftware.stomp.dto.StompMessage

/**
 * Each instance serves exactly one branch; actionContext values 0 to 7 have their own branch, and
 * 8 or any other value falls to the final user-update branch.
 */
class WebSocketEventHandler(
    private val webSocketService: WebSocketService,
    private val actionContext: Int,
) : Function1<Any?, Any?> {
    /**
     * The result is Unit for every branch except 3, which yields a WebSocketResponse, and 4, which
     * yields a PreviewStatus.
     */
    override fun invoke(input: Any?): Any? {
        return when (actionContext) {
                0 -> {
                    val lifecycleEvent = input as LifecycleEvent
                    val exception = lifecycleEvent.exception

                    // Only ERROR events act here; OPENED, CLOSED and other lifecycle types fall
                    // through to Unit with no effect.
                    if (lifecycleEvent.type == LifecycleEvent.Type.ERROR) {
                        // The pending connect job is cancelled and cleared before a reconnect
                        // timer is scheduled, so the service holds no connect job while the timer
                        // is pending.
                        webSocketService.connectJob?.cancel()
                        webSocketService.connectJob = null

                        // Only a ProtocolException cause has a guarded reconnect, where failures
                        // go to errorHandler. In the other branch, an exception from
                        // scheduleReconnect propagates to the caller.
                        if (exception.cause is ProtocolException) {
                            try {
                                Logger.d("Start reconnecting timer due to error: $exception")
                                webSocketService.scheduleReconnect()
                            } catch (e: Exception) {
                                webSocketService.errorHandler.handle(e)
                            }
                        } else {
                            Logger.d("Start reconnecting timer due to error: $exception")
                            webSocketService.scheduleReconnect()
                        }
                    }
                    Unit
                }

                1 -> {
                    val stompMessage = input as StompMessage

                    // Any parsed type other than WebSocketNotificationResponse is ignored by this
                    // branch.
                    val webSocketResponse = webSocketService.socketAdapter
                        .fromJson(stompMessage.payload)

                    if (webSocketResponse is WebSocketNotificationResponse) {
                        val notificationResponse = webSocketResponse.content.notification

                        // A response without a notification is dropped silently.
                        if (notificationResponse != null
                        ) {
                            // The repository filters by notification type name before the target
                            // is examined.
                            if (
                                webSocketService.notificationRepository.shouldAccept(
                                    notificationResponse.typeName
                                )
                            ) {
                                val target = notificationResponse.target

                                // A missing target or a target with no name skips the type check
                                // below, so such notifications are still delivered.
                                if (
                                    target != null &&
                                    target.name != null
                                ) {
                                    // Notifications for unknown target types are dropped
                                    NotificationTargetTypeEnum.getByValueOrNull(target.name)
                                        ?: return Unit
                                }

                                // Reached only for accepted notifications whose target type is
                                // known or absent.
                                webSocketService.notificationRepository.notify(notificationResponse.toNotification())
                            }
                        }
                    }
                    Unit
                }

                2 -> {
                    Logger.d("WebSocket, calling disconnect() and connect()")
                    // The service acts as the coroutine scope, so invoke returns at once while
                    // disconnectAndResubscribe runs asynchronously.
                    webSocketService.launch {
                        webSocketService.disconnectAndResubscribe()
                    }
                    Unit
                }

                3 -> {
                    val stompMessage = input as StompMessage

                    // This is the only branch that catches parse errors; branches 1, 4, 7 and 8
                    // let them propagate.
                    try {
                        Logger.d("Websocket, Received event: ${stompMessage.payload}")
                        val webSocketResponse =
                            webSocketService.socketAdapter.fromJson(stompMessage.payload)
                        // A parsed value that is null or not a WebSocketResponse is mapped to
                        // Failed, the same result a thrown exception produces below.
                        webSocketResponse as? WebSocketResponse ?: WebSocketResponse.Failed
                    } catch (e: Exception) {
                        Logger.d("Websocket, Messaging failed due to error: $e")
                        WebSocketResponse.Failed
                    }
                }

                4 -> {
                    val stompMessage = input as StompMessage
                    // A decode failure throws out of invoke rather than defaulting to a status.
                    val webSocketPreviewStatusResponse =
                        webSocketService.jsonParser.decodeFromString<WebSocketPreviewStatusResponse>(
                            stompMessage.payload
                        )

                    // If content is null or its status is null, PROCESSING is returned; a payload
                    // carrying a status returns that status unchanged.
                    webSocketPreviewStatusResponse.content?.status ?: PreviewStatus.PROCESSING
                }

                5 -> {
                    val lifecycleEvent = input as LifecycleEvent

                    when (lifecycleEvent.type) {
                        LifecycleEvent.Type.OPENED -> {
                            Logger.d("Stomp connection opened")
                            // Existing subscriptions are resubscribed first; then every OPENED
                            // event adds three new topic subscriptions to the shared disposables.
                            webSocketService.subscriptionManager.resubscribe()

                            val disposables = webSocketService.disposables

                            // The handler runs inside doOnNext, so an exception it throws becomes
                            // an onError that goes to errorHandler and ends that topic's
                            // subscription.
                            val messagingHandler = WebSocketEventHandler(webSocketService, 7)
                            disposables += webSocketService.client
                                .topic("/user/topic/messaging", null)
                                .doOnNext { messagingHandler(it) }
                                .subscribeBy(onError = webSocketService.errorHandler::handle)

                            // The updated topic is routed to the user-update branch, which
                            // triggers a model sync.
                            val userUpdatedHandler = WebSocketEventHandler(webSocketService, 8)
                            disposables += webSocketService.client
                                .topic("/user/topic/updated", null)
                                .doOnNext { userUpdatedHandler(it) }
                                .subscribeBy(onError = webSocketService.errorHandler::handle)

                            // The notification topic reuses branch 1 and its accept and
                            // target-type filtering.
                            val notificationHandler = WebSocketEventHandler(webSocketService, 1)
                            disposables += webSocketService.client
                                .topic("/user/topic/notification", null)
                                .doOnNext { notificationHandler(it) }
                                .subscribeBy(onError = webSocketService.errorHandler::handle)
                        }

                        LifecycleEvent.Type.CLOSED -> {
                            Logger.d("Stomp connection closed")
                        }

                        LifecycleEvent.Type.ERROR -> {
                            // Unlike branch 0, an ERROR here is only reported; it does not cancel
                            // the connect job or schedule a reconnect.
                            webSocketService.errorHandler.handle(lifecycleEvent.exception)
                        }

                        else -> {}
                    }
                    Unit
                }

                6 -> {
                    // The input must be a Throwable; it is forwarded to errorHandler without
                    // logging.
                    val throwable = input as Throwable
                    webSocketService.errorHandler.handle(throwable)
                    Unit
                }

                7 -> {
                    // Payloads on the messaging topic are dispatched by their parsed response
                    // type.
                    val stompMessage = input as StompMessage
                    Logger.d("WebSocket, messaging, received this: ${stompMessage.payload}")

                    val webSocketResponse =
                        webSocketService.socketAdapter.fromJson(stompMessage.payload)

                    when (webSocketResponse) {
                        is WebSocketMessageCreatedResponse -> {
                            val messageResponse = webSocketResponse.content

                            // A created message with no content is ignored; otherwise it is stored
                            // through the DAO and then used to update the channel's last message.
                            if (messageResponse != null) {
                                webSocketService.messageDaoWrapper.insertMessage(messageResponse)
                                webSocketService.updateLastMessage(messageResponse.toMessage())
                            }
                        }

                        is WebSocketChannelStatusUpdatedResponse -> {
                            val webSocketChannelStatusUpdatedContentResponse =
                                webSocketResponse.content

                            // The status update is applied only after the channel is loaded;
                            // lookup errors go to errorHandler and the subscription is held in
                            // disposables.
                            webSocketService.disposables += webSocketService.channelRepository
                                .getChannel(webSocketChannelStatusUpdatedContentResponse.channelId)
                                .subscribe(
                                    { channel ->
                                        webSocketService.updateChannelStatus(
                                            channel,
                                            webSocketChannelStatusUpdatedContentResponse
                                        )
                                    },
                                    webSocketService.errorHandler::handle
                                )
                        }

                        is WebSocketChannelUpdatedResponse -> {
                            val channelResponse = webSocketResponse.channelResponse

                            // A channel emitted by the lookup is updated from the response, and
                            // insertChannel runs with the response when the lookup completes.
                            webSocketService.disposables += webSocketService.channelRepository
                                .findChannel(channelResponse.id)
                                .doOnComplete { webSocketService.insertChannel(channelResponse) }
                                .subscribe(
                                    { channel -> webSocketService.updateChannel(channel, channelResponse) },
                                    webSocketService.errorHandler::handle
                                )
                        }

                        is WebSocketChannelLeaveResponse -> {
                            val channelId = webSocketResponse.channelId

                            // take(1) uses only the first observed channel value, so the leave
                            // action runs at most once per event and the observation then ends.
                            webSocketService.disposables += webSocketService.channelRepository
                                .observeChannel(channelId)
                                .take(1)
                                .subscribe(
                                    { channel -> webSocketService.leaveChannel(channel, channelId) },
                                    webSocketService.errorHandler::handle
                                )
                        }

                        else -> {
                            // IGNORE
                            Logger.w("Unknown web socket event: ${stompMessage.stompCommand}: ${stompMessage.payload}")
                        }
                    }
                    Unit
                }

                else -> {
                    // The input must be a StompMessage; its payload is only logged, not parsed.
                    val stompMessage = input as StompMessage
                    Logger.d("WebSocket, user updated/deleted, received this: ${stompMessage.payload}")
                    // The contacts are refreshed by a sync of the data model. The refresh subscription
                    // is not added to disposables, so it is not cancelled with them.
                    webSocketService.modelSyncer.sync()
                        .subscribeBy(onError = webSocketService.errorHandler::handle)
                    // Invoke returns Unit before the sync finishes, since subscribeBy does not
                    // wait for it.
                    Unit
                }
            }
    }
}
