/*
 * Fetches up to 200 of the channel's messages, newest updatedId first, capped at the cursor's
 * oldest updatedId when a cursor exists and unbounded otherwise.
 */
package app.websocket

import app.data.Cursor2

class LoadNewerMessages(
    private val cursor: Cursor2,
    private val loader: ChannelMessageSync
) {
    suspend operator fun invoke() =
        if (cursor != Cursor2.NULL) {
            loader
                .coyoApi
                .getMessages(
                    channelId = loader.channelId,
                    lastId = null,
                    limit = 200,
                    sort = "updatedId,DESC",
                    nodeId = null,
                    min = null,
                    max = cursor.oldestUpdatedId
                )
        } else {
            loader
                .coyoApi
                .getMessages(
                    channelId = loader.channelId,
                    lastId = null,
                    limit = 200,
                    sort = "updatedId,DESC",
                    nodeId = null,
                    min = null,
                    max = null
                )
        }
}
