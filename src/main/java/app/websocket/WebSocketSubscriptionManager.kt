/*
 * Subscribes STOMP topics and exposes each one as LiveData keyed by its topicKey. observeTopic
 * subscribes each key at most once while a service exists and returns that key's MediatorLiveData.
 * subscribeTopic builds the selector headers, parses incoming frames and feeds them into that
 * mediator. resubscribe replays subscribeTopic for every recorded subscription. All three maps
 * share topicKey as their key, and the mediator for a key is reused across resubscriptions.
 */
package app.websocket

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.toLiveData
import app.di.WebSocketConnection
import app.extensions.topicKey
import app.logging.Logger2
import com.quaranix.messenger.android.io.model.receive.BackendVersion as BackendVersionInfo
import ua.naiksoftware.stomp.dto.StompHeader
import com.quaranix.messenger.android.io.network.WebSocketService

class WebSocketSubscriptionManager(
    private val webSocketServiceStarter: WebSocketConnection
) {
    /**
     * Holds the most recent stream-backed LiveData for each key. Every subscribeTopic call
     * replaces the entry.
     */
    val resultsByKey = mutableMapOf<String, LiveData<Any>>()
    /**
     * Holds the mediators handed to callers, one per key, kept as the same object across
     * resubscriptions.
     */
    val liveDataByKey = mutableMapOf<String, MediatorLiveData<Any>>()
    /**
     * Records the keys already subscribed, so duplicates are skipped and resubscribe knows what to
     * replay.
     */
    val subscribedTopics = HashMap<String, WebSocketTopicSubscription>()

    fun subscribeTopic(webSocketService: WebSocketService, subscription: WebSocketTopicSubscription) {
        val (targetId, targetType) = subscription
        val destinationBuilder = StringBuilder(targetId)
        // Backend versions before 21.1 get the target type appended to the topic
        val isOldBackend = webSocketService.sharedPrefsStorage.getBackendVersionInfo()?.let { versionInfo: BackendVersionInfo ->
            when (versionInfo.major) {
                in 1..19 -> true
                // For example, 20.3 and 21.0 count as old, while 20.4 and 21.1 count as new.
                // Majors of zero or below fall to else and count as old, and missing version info
                // counts as new.
                20 -> versionInfo.minor < 4
                21 -> versionInfo.minor < 1
                in 22..Int.MAX_VALUE -> false
                else -> true
            }
        } ?: false
        // With targetId "abc" and type "chat", an old backend gets "abc.chat". A new backend, or a
        // null type, keeps just "abc".
        if (isOldBackend && targetType != null) {
            destinationBuilder.append('.').append(targetType)
        }
        // The built destination is placed inside single quotes in the selector expression.
        val headers = mutableListOf(StompHeader("selector", "headers.toSubscribe=='$destinationBuilder'"))
        subscription.subscriptionToken?.let { token ->
            headers.add(StompHeader("subscriptionToken", token))
        }

        val logger = Logger2.instance
        logger.log("WebSocket, targetType: $targetType")
        // Only the token value is masked in the log; every other header is logged as it is.
        logger.log("WebSocket, headers: ${headers.map { "${it.key}: ${if (it.key == "subscriptionToken") "***" else it.value}\n" }}")

        val client = webSocketService.client
        val stompTopicObservable =
            client.topic(subscription.destination.destination(), headers)
                .map<Any> { message ->
                    webSocketService.parseTopicMessage(message)
                }
                .onErrorReturn { error ->
                    error
                }

        // Through reactive-streams conversion, the topic stream is subscribed only while this
        // LiveData has active observers.
        val liveData = stompTopicObservable.toLiveData()

        resultsByKey[subscription.topicKey()] = liveData
        val currentData = liveDataByKey[subscription.topicKey()] ?: MediatorLiveData()
        // Reusing the stored mediator lets existing observers of a key receive values from a fresh
        // stream after resubscribe.
        currentData.addSource(liveData) { value -> currentData.value = value }
        liveDataByKey[subscription.topicKey()] = currentData

    }

    fun observeTopic(subscription: WebSocketTopicSubscription): MediatorLiveData<Any> {
        val service = webSocketServiceStarter.webSocketService
        val liveData = if (service == null) {
            // Without a service any stored mediator for this key is kept, else a fresh empty one
            // is stored, and the topic is not marked subscribed, so a later call can still subscribe.
            liveDataByKey.getOrPut(subscription.topicKey()) { MediatorLiveData() }
            liveDataByKey[subscription.topicKey()] ?: MediatorLiveData<Any>()
        } else {
            // An already subscribed key only gets its stored mediator back.
            if (!subscribedTopics.containsKey(subscription.topicKey())) {
                subscribeTopic(service, subscription)
                subscribedTopics[subscription.topicKey()] = subscription
            }
            liveDataByKey[subscription.topicKey()] ?: MediatorLiveData<Any>()
        }
        return liveData
    }

    /** Subscribes the topics observed so far again, as a new connection knows none of them. */
    fun resubscribe() {
        // Without a service nothing is replayed, and the recorded topics stay for a later call.
        val service = webSocketServiceStarter.webSocketService ?: return
        subscribedTopics.values.forEach { subscribeTopic(service, it) }
    }
}
