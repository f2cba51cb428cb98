/*
 * Exposes an attachment's preview-status updates as a Flow fed by the websocket service. When the
 * service is connected, it subscribes to a STOMP topic chosen by backend version and maps each
 * message to a PreviewStatus. When the service is disconnected it emits PROCESSING once, and with
 * no service at all it emits CANNOT_PROCESS once.
 */
package app.websocket

import app.mappers.ErrorMapper
import com.quaranix.messenger.android.io.model.receive.PreviewStatus
import io.reactivex.Flowable
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.reactive.collect
import ua.naiksoftware.stomp.dto.StompHeader
import ua.naiksoftware.stomp.dto.StompMessage

internal class PreviewStatusFlowCoroutine(
    private val cache: CapabilityCache,
    private val channelId: String,
    private val attachmentId: String
) {
    fun getStatusEvents(): Flow<PreviewStatus> =
        flow {
            cache.webSocketServiceStarter.webSocketService?.let { service ->
                val listenForPreviewStatusEvent =
                    if (service.isConnected()) {
                        val server = service.sharedPrefsStorage
                            .getBackendVersionInfo()
                        // WebSocketEventHandler turns each message into a status. A stream error
                        // becomes one final status from ErrorMapper, after which the stream
                        // completes.
                        var map: (StompMessage) -> PreviewStatus = { WebSocketEventHandler(service, 4)(it) as PreviewStatus }
                        // newer servers subscribe to a shared topic filtered by a selector header
                        (if (server != null && (server.major >= 21 || (server.major == 20 && server.minor == 3 && server.patch >= 3) || (server.major == 20 && server.minor > 3) || (server.major == 18 && server.minor == 8 && server.patch >= 2) || (server.major == 18 && server.minor > 8))) {
                            // For example, versions 20.3.3, 20.4.0, 18.8.2, 18.9.0 and anything
                            // from 21 upward use this shared topic, while 20.3.2, 19.5.0 or a
                            // missing version use the per-item topic below.
                            service.client.topic(
                                "/topic/item.preview.status",
                                listOf(StompHeader("selector", "headers.toSubscribe=='" + channelId + '.' + attachmentId + '\''))
                            )
                        } else {
                            service.client.topic("/topic/item.${channelId}.${attachmentId}.preview.status", null)
                        })
                            .map(map)
                            .onErrorReturn { ErrorMapper(13)(it) as PreviewStatus }
                    } else {
                        Flowable.just(PreviewStatus.PROCESSING)
                    }
                // Null events are emitted as CANNOT_PROCESS.
                listenForPreviewStatusEvent.collect { event ->
                    emit(event ?: PreviewStatus.CANNOT_PROCESS)
                }
                // Returns so that the fallback below is emitted only when there is no service.
                return@flow
            }
            emit(PreviewStatus.CANNOT_PROCESS)
        }
}
