/*
 * Maps type names to fixed singleton objects, and wraps any other name in a new object, so
 * toString gives back the name either way.
 */
package com.quaranix.messenger.android.io.model

/**
 * Type of a chat system message (member joined, left or disabled, channel renamed), stored by its
 * type name; a name the app does not know is kept as UnknownNotificationType.
 */
sealed class NotificationType(val type: String) {
    object MemberJoin : NotificationType("MEMBER_JOIN")
    object MemberLeave : NotificationType("MEMBER_LEAVE")
    object MemberDisabled : NotificationType("MEMBER_DISABLED")
    object NameChange : NotificationType("NAME_CHANGE")
    class UnknownNotificationType(type: String) : NotificationType(type)

    /** The type name, as the message table stores it. */
    override fun toString(): String = type

    companion object {
        /**
         * The match on each known object's type is case-sensitive: "MEMBER_JOIN" gives MemberJoin,
         * while "member_join" gives a new UnknownNotificationType on each call, so compare unknown
         * values by type, not by identity.
         */
        fun fromValue(value: String): NotificationType =
            listOf(MemberJoin, MemberLeave, MemberDisabled, NameChange).firstOrNull { it.type == value }
                ?: UnknownNotificationType(value)
    }
}
