/*
 * Holds one channel's synced range of message update ids and exposes its two ends under the
 * several names the message loaders use.
 */
package app.data

/**
 * The range of message update ids already synced for a channel (table messages_syncmarker).
 * The message loaders read its ends as oldest and newest (start and end); a minimum of -1 says
 * that the channel's oldest message has been fetched. [NULL] stands for a channel with no stored
 * range.
 */
data class Cursor2(
    val minLastSyncedUpdatedId: Long,
    val maxLastSyncedUpdatedId: Long,
    val channelId: String,
) {
    /**
     * Example: for Cursor2(-1, 540, id), oldestUpdatedId and start give -1, while newestUpdatedId,
     * end and count give 540.
     */
    val oldestUpdatedId: Long get() = minLastSyncedUpdatedId
    val newestUpdatedId: Long get() = maxLastSyncedUpdatedId
    val start: Long get() = minLastSyncedUpdatedId
    val end: Long get() = maxLastSyncedUpdatedId
    /** The newest synced update id, as the message source names it. */
    val count: Long get() = maxLastSyncedUpdatedId

    /**
     * EMPTY and NULL are the same instance.
     */
    companion object {
        /** No stored range: both ends below any update id. */
        @JvmField
        val NULL = Cursor2(Long.MIN_VALUE, Long.MIN_VALUE, "")

        /** [NULL], as the message source names it. */
        @JvmField
        val EMPTY = NULL
    }
}
