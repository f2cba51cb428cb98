package app.websocket

/**
 * Sends the channel id through the event channel, then loads the channel with a request built from it.
 */
internal class ChannelIdSender(
    private val sender: ChannelLoader,
    private val channelId: String,
) {
    suspend fun send() {
        // trySend does not suspend; if the channel is full or closed the id is dropped and loading
        // still proceeds.
        sender.channel.trySend(ChannelIdMessage(channelId))
        val marker = sender.marker
        // The request reuses the loader's current marker range and count; the trailing 1 is passed
        // as given.
        sender.fetchPage(channelId, ChannelRequest(marker.min, marker.max, marker.count, channelId, 1))
    }
}
