/*
 * Fetches up to 200 of the channel's messages in ascending updatedId order, starting at the
 * cursor's newest updatedId with no upper bound.
 */
package app.websocket

import app.data.Cursor2

class LoadOlderMessages(
    private val loader: ChannelMessageSync,
    private val cursor: Cursor2
) {
    suspend operator fun invoke() =
        loader
            .coyoApi
            .getMessages(
                channelId = loader.channelId,
                lastId = null,
                limit = 200,
                sort = "updatedId,ASC",
                nodeId = null,
                min = cursor.newestUpdatedId,
                max = null
            )
}
