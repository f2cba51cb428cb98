/*
 * Holds one channel member as ChannelNestedUserSerializer decodes it. Every field but user starts
 * at a neutral default: an empty role, false flags and zero unread.
 */
package app.model

import app.model.response.ContactResponse
import app.serialization.ChannelNestedUserSerializer
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

/**
 * A member of a chat channel as the channel response lists it: the contact, its role in the
 * channel, whether it is active, deleted or has muted the channel, and its unread count.
 */
@kotlinx.serialization.Serializable(with = ChannelNestedUserSerializer::class)
class ChannelNestedUser {
    /**
     * Reading user before it is assigned throws UninitializedPropertyAccessException.
     */
    lateinit var user: ContactResponse
    var role: String = ""
    var active: Boolean = false
    var deleted: Boolean = false
    var muted: Boolean = false
    var unreadCount: Long = 0L

    companion object {
    }
}
