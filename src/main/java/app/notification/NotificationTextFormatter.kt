/*
 * Turns a message's notification type and arguments into localized text, falling back to the raw
 * message body.
 */
package app.notification

import android.content.res.Resources

import com.quaranix.messenger.android.R
import com.quaranix.messenger.android.io.model.NotificationType

import app.data.Message

class NotificationTextFormatter(val resources: Resources) {

    /**
     * Known types fill a format string with notificationArg1 (plus notificationArg2 for a name
     * change); an unknown type shows its own type string.
     */
    fun formatMessage(message: Message): String {
        val type = message.notificationType
        val arg1 = message.notificationArg1

        return when (type) {
            is NotificationType.MemberDisabled -> resources.getString(R.string.HYPR_Notification_Event_UserDeactivated, arg1)
            is NotificationType.MemberJoin -> resources.getString(R.string.HYPR_Notification_Event_UserAdded, arg1)
            is NotificationType.MemberLeave -> resources.getString(R.string.HYPR_Notification_Event_UserRemoved, arg1)
            is NotificationType.NameChange -> resources.getString(R.string.HYPR_Notification_Event_RoomNameChanged, arg1, message.notificationArg2)
            is NotificationType.UnknownNotificationType -> type.type
            // With no type this yields null, so the message text is used, or an empty string when
            // that is null.
            null -> null
        } ?: message.message.orEmpty()
    }
}
