/*
 * Fetches one page of up to 200 messages for the loader's channel, ordered by the direction's sort
 * and bounded by the optional updatedId range.
 */
package app.websocket

class LoadMessagesPage(
    private val loader: ChannelMessageSync,
    private val direction: PagingDirection,
    private val fromUpdatedId: Long?,
    private val toUpdatedId: Long?
) {
    suspend operator fun invoke() =
        loader
            .coyoApi
            .getMessages(
                loader.channelId,
                lastId = null,
                limit = 200,
                sort = direction.sort,
                nodeId = null,
                min = fromUpdatedId,
                max = toUpdatedId
            )
}
