/*
 * Deserializes a received channel, supplying a default for each absent field, and converts it into
 * a stored ChannelEntity as seen by the current user.
 */
package com.quaranix.messenger.android.io.model.receive

import androidx.annotation.Keep
import app.data.ChannelEntity
import app.form.UpdatableEntry
import app.model.ChannelNestedUser
import com.quaranix.messenger.android.io.persistence.data.ChannelType
import kotlinx.serialization.Serializable

@Keep
@Serializable
data class ChannelResponse(
  val id: String = ChannelEntity.create().id,
  val deleted: Boolean = false,
  override val updatedId: Long = Long.MIN_VALUE,
  val name: String? = "",
  val type: ChannelType? = ChannelType.GROUP,
  val updated: Long? = 0L,
  val members: List<ChannelNestedUser>? = emptyList(),
  val lastMessage: MessageResponse? = null,
) : UpdatableEntry {

  /**
   * Admins are members whose role equals "ADMIN" exactly. Mute comes from the member matching
   * myUserId, or false if there is none. For example, members A (ADMIN) and B (muted) with
   * myUserId B give adminIds [A] and muted true.
   */
  fun toChannel(myUserId: String): ChannelEntity = ChannelEntity(
    id = id,
    type = type,
    name = name,
    updated = updated,
    updatedId = updatedId,
    lastMessageId = lastMessage?.toMessage()?.id,
    adminIds = members?.filter { "ADMIN" == it.role }?.map { it.user.id },
    deleted = deleted,
    isCurrentUserMuted = members?.firstOrNull { it.user.id == myUserId }?.muted ?: false
  )
}
