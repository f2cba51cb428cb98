package app.data

/**
 * Pinned state of a channel in the channel list.
 */
data class ChannelPin(
    val channelId: String,
    val pinned: Int,
)
