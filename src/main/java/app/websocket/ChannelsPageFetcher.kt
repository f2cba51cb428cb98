/*
 * Requests up to 100 channels in ascending update-id order starting at the marker's max, so only
 * changes newer than the stored range come back; a null marker sends no lower bound.
 */
package app.websocket

import com.quaranix.messenger.android.io.model.receive.ContentResponse
import retrofit2.Response

/**
 * Fetches a single page of channels using the current marker.
 */
internal class ChannelsPageFetcher(
    private val repository: ChannelSource,
    private val marker: SyncMarker?
) {
    suspend fun fetch(): Response<ContentResponse<MessengerContent>> {
        return repository.coyoApiInterface.getChannels(
            lastId = null,
            limit = 100,
            sort = "updatedId,ASC",
            includeMutedContent = true,
            min = marker?.max,
            max = null,
        )
    }
}
