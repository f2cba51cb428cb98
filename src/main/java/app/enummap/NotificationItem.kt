package app.enummap

import app.data.NotificationEntity
import app.persistence.dao.ContactDao

/**
 * A notification as the list shows it. Built off the main thread (while the list pages), so the
 * contact lookup may read the database.
 */
class NotificationItem(val notification: NotificationEntity, contactRepository: ContactDao) {
    /** The stored contact the notification points at, when its target is a user. */
    val targetContact = notification.targetId
        ?.takeIf { notification.target?.name.equals("user", ignoreCase = true) }
        ?.let { contactRepository.getContact(it) }

    /** The notification's text: its excerpt, else its message key with the arguments it has. */
    val text: String = notification.excerpt?.takeIf { it.isNotBlank() }
        ?: listOfNotNull(
            notification.messageKey,
            targetContact?.displayName,
            notification.messageArguments?.s1, notification.messageArguments?.s2,
            notification.messageArguments?.s3, notification.messageArguments?.s4,
        ).joinToString(" ")
}
