/*
 * Fetches an attachment's preview status once and returns the status field of the mapped response.
 */
package app.websocket

import app.api.ResponseMapper
import com.quaranix.messenger.android.io.model.receive.PreviewStatus
import kotlinx.coroutines.rx2.await

internal class FetchPreviewStatusCoroutine(
    private val cache: CapabilityCache,
    private val channelId: String,
    private val attachmentId: String
) {
    suspend fun execute(): PreviewStatus? {
        // Errors, including those from ResponseMapper.flatMap, reach the cache's error handler and
        // are then rethrown by await.
        return cache.apiInterface.getImagesPreviewStatus(channelId, attachmentId)
            .flatMap(ResponseMapper::flatMap)
            .doOnError(ErrorLogAction(cache, 1))
            .await()
            .status
    }
}
