package app.channel

/** The last channel a backward page of the channel list reached: its update id. */
data class ChannelCursor(val id: Long)
