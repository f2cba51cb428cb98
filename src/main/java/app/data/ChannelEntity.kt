package app.data

import com.quaranix.messenger.android.io.persistence.data.ChannelType

/**
 * A chat channel as stored in the channel table (lastMessageId in column message, adminIds in
 * admins, isCurrentUserMuted in muted).
 */
data class ChannelEntity(
    val id: String,
    val type: ChannelType?,
    val name: String?,
    val updated: Long?,
    val updatedId: Long,
    val lastMessageId: String?,
    val adminIds: List<String>?,
    val deleted: Boolean?,
    val isCurrentUserMuted: Boolean?,
) {
    companion object {
        /** A new channel under a fresh id, with nothing else set. */
        fun create(): ChannelEntity = ChannelEntity(java.util.UUID.randomUUID().toString(), null, null, null, 0L, null, null, null, null)
    }
}
