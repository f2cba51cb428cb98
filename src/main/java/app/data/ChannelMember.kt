/*
 * Shows one member of a chat as a list row, pairing the chat, the member's contact and their role;
 * rows are keyed by contact id.
 */
package app.data

import app.list.ListItem
import com.quaranix.messenger.android.io.model.UserRole

/** A member row of a chat's details: the chat, the member and the member's [role] in it. */
data class ChannelMember(
    val channel: ChannelEntity,
    val contact: Contact,
    val role: UserRole,
) : ListItem() {
    override fun getKey(): Any? = contact.id
}

/** The member as the details' row binds it. */
typealias ChannelMemberItem = ChannelMember
