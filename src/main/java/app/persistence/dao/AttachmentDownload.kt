/*
 * Each default body calls the other method, so an implementation must override at least one of
 * them. Otherwise a call recurses until the stack overflows.
 */
package app.persistence.dao

/**
 * A DAO whose items the user subscribes to for notifications (files, news). The DAOs name the
 * update differently; each overrides one name and the other falls back on it.
 */
interface AttachmentDownload {
    fun setSubscribedForNotifications(id: String, subscribed: Boolean) {
        setNotificationSubscription(id, subscribed)
    }

    fun setNotificationSubscription(id: String, subscribed: Boolean) {
        setSubscribedForNotifications(id, subscribed)
    }
}
