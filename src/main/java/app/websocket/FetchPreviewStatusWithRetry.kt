/*
 * Wraps the single preview-status fetch in BaseRequest.retryWithBackoff. Each attempt runs a fresh
 * fetch, and the backoff values and the two ErrorMapper predicates are passed to it as given.
 */
package app.websocket

import app.network.BaseRequest
import app.mappers.ErrorMapper
import com.quaranix.messenger.android.io.model.receive.PreviewStatus

internal class FetchPreviewStatusWithRetry(
    private val cache: CapabilityCache,
    private val channelId: String,
    private val attachmentId: String
) {
    suspend fun execute(): PreviewStatus? {
        return BaseRequest.retryWithBackoff(
            6, 2000L, 64000L, 2.0,
            { ErrorMapper(11)(it) as Boolean },
            { ErrorMapper(9)(it) as Boolean }
        ) {
            FetchPreviewStatusCoroutine(cache, channelId, attachmentId).execute()
        }
    }
}
