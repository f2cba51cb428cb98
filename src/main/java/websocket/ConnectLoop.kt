/*
 * Polls isConnected every 250 ms; delay is cancellable, so cancelling the job ends the wait, and a
 * failed sync is rethrown by await.
 */
package websocket

import com.quaranix.messenger.android.io.network.WebSocketService
import kotlinx.coroutines.delay
import kotlinx.coroutines.rx2.await

/**
 * The service's connect job: waits until the STOMP connection is open, then syncs the data model
 * once, so what changed while the socket was closed is fetched. Cancelled with the connect job.
 */
suspend fun connectLoop(service: WebSocketService) {
    while (!service.isConnected()) delay(CONNECT_POLL_MILLIS)
    service.modelSyncer.sync().await()
}

private const val CONNECT_POLL_MILLIS = 250L
