/*
 * Represents one message in a channel: its local and server ids, its text or a notification type
 * with two arguments, its creation time, its delivery state and a deletion flag. It implements
 * UpdatableEntry through updatedId. It also exposes state and messageId as read-only aliases of
 * syncingState and serverId. Equality and hashing cover every constructor property, so two
 * messages that differ only in delivery state or deletion are not equal.
 */
package app.data

import app.form.UpdatableEntry
import com.quaranix.messenger.android.io.model.NotificationType

/**
 * A message built without an explicit id gets "-1", and updatedId defaults to Long.MIN_VALUE.
 * channelId, created and syncingState have no defaults and must always be given.
 */
class Message(
    val id: String = "-1",
    val serverId: String? = null,
    val channelId: String,
    val message: String? = null,
    val notificationType: NotificationType? = null,
    val notificationArg1: String? = null,
    val notificationArg2: String? = null,
    val created: Long,
    val contact: String? = null,
    override val updatedId: Long = Long.MIN_VALUE,
    val syncingState: DeliveryState,
    val hasAttachments: Boolean? = null,
    val deleted: Boolean = false
) : UpdatableEntry {

    /** The delivery state, as the message actions read it. */
    val state: DeliveryState get() = syncingState

    /** The message's id at the server (null until the server has it), as the delete dialog reads it. */
    val messageId: String? get() = serverId

    /**
     * DEFAULT is one shared instance with an empty id and channelId, created at Long.MIN_VALUE and
     * marked DELIVERED. All its optional fields keep their defaults.
     */
    companion object {
        val DEFAULT = Message(
            "",
            channelId = "",
            created = Long.MIN_VALUE,
            syncingState = DeliveryState.DELIVERED
        )
    }

    /**
     * Compares all thirteen properties in declaration order and returns false at the first
     * mismatch.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Message) return false
        if (id != other.id) return false
        if (serverId != other.serverId) return false
        if (channelId != other.channelId) return false
        if (message != other.message) return false
        if (notificationType != other.notificationType) return false
        if (notificationArg1 != other.notificationArg1) return false
        if (notificationArg2 != other.notificationArg2) return false
        if (created != other.created) return false
        if (contact != other.contact) return false
        if (updatedId != other.updatedId) return false
        if (syncingState != other.syncingState) return false
        if (hasAttachments != other.hasAttachments) return false
        if (deleted != other.deleted) return false
        return true
    }

    /**
     * Folds the same thirteen properties as equals with the multiplier 31, counting each null one
     * as 0, so equal messages give equal hashes.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + (serverId?.hashCode() ?: 0)
        result = 31 * result + channelId.hashCode()
        result = 31 * result + (message?.hashCode() ?: 0)
        result = 31 * result + (notificationType?.hashCode() ?: 0)
        result = 31 * result + (notificationArg1?.hashCode() ?: 0)
        result = 31 * result + (notificationArg2?.hashCode() ?: 0)
        result = 31 * result + created.hashCode()
        result = 31 * result + (contact?.hashCode() ?: 0)
        result = 31 * result + updatedId.hashCode()
        result = 31 * result + syncingState.hashCode()
        result = 31 * result + (hasAttachments?.hashCode() ?: 0)
        result = 31 * result + deleted.hashCode()
        return result
    }

    override fun toString(): String {
        return "Message(id=$id, serverId=$serverId, channelId=$channelId, message=$message, notificationType=$notificationType, notificationArg1=$notificationArg1, notificationArg2=$notificationArg2, created=$created, contact=$contact, updatedId=$updatedId, syncingState=$syncingState, hasAttachments=$hasAttachments, deleted=$deleted)"
    }
}
