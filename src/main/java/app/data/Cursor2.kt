package app.data

/**
 * The range of message update ids already synced for a channel (table messages_syncmarker).
 */
data class Cursor2(
    val minLastSyncedUpdatedId: Long,
    val maxLastSyncedUpdatedId: Long,
    val channelId: String,
)
