/*
 * Stores a chat channel's row and carries it between screens through Parcelable by writing the
 * whole object as one Java-serialized value.
 */
package app.data

import android.os.Parcel
import android.os.Parcelable
import com.quaranix.messenger.android.io.persistence.data.ChannelType

/**
 * A chat channel as stored in the channel table (lastMessageId in column message, adminIds in
 * admins, isCurrentUserMuted in muted); a chat member's options get it in a bundle, parcelled as its
 * serialized form.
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
) : java.io.Serializable, Parcelable {
    override fun describeContents(): Int = 0

    /**
     * writeToParcel and createFromParcel must stay paired: one writes this object as a single
     * Serializable, and the other reads it back and casts it, so the parcel must hold a
     * ChannelEntity at that position.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeSerializable(this)

    /**
     * create gives a random UUID as the id and 0 as updatedId, and leaves every nullable field
     * null.
     */
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ChannelEntity> {
            override fun createFromParcel(source: Parcel): ChannelEntity = source.readSerializable() as ChannelEntity
            override fun newArray(size: Int): Array<ChannelEntity?> = arrayOfNulls(size)
        }

        /** A new channel under a fresh id, with nothing else set. */
        fun create(): ChannelEntity = ChannelEntity(java.util.UUID.randomUUID().toString(), null, null, null, 0L, null, null, null, null)
    }
}
