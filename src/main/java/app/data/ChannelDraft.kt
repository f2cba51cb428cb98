package app.data

/**
 * The unsent text typed into a channel.
 */
data class ChannelDraft(
    val channelId: String,
    val draft: String,
)
