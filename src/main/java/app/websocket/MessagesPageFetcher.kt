package app.websocket

import com.quaranix.messenger.android.io.model.receive.ContentResponse
import retrofit2.Response

/**
 * Fetches a page of messages of the owner's channel starting at the given minimum marker.
 */
internal class MessagesPageFetcher(
    private val owner: ChannelMessageSource,
    private val minMarker: Long
) {
    suspend fun fetch(): Response<ContentResponse<Message>> {
        // Always ascending from the given marker with no upper bound, in pages of 200.
        return owner.api.getMessages(
            channelId = owner.channelId,
            lastId = null,
            limit = 200,
            sort = "updatedId,ASC",
            nodeId = null,
            min = minMarker,
            max = null,
        )
    }
}
