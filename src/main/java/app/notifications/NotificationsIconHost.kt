/*
 * Hosts implement both calls: one redraws the icon's unread state, the other sets its
 * accessibility label.
 */
package app.notifications

/** A screen whose menu shows the notifications icon, told when there are unread notifications. */
interface NotificationsIconHost {
    fun updateNotificationsIcon(hasUnread: Boolean)

    fun setNotificationsContentDescription(contentDescription: String)
}
