/*
 * Cancels every shown notification tagged with the chat's channel id, then the notification posted
 * under that tag with the id's hash code as its notification id.
 */
package app.channel2

import android.app.NotificationManager
import android.content.Context

/** Clears the notifications of a chat once the chat is open. */
class NotificationRemover(private val context: Context, private val channelId: String) {
    fun clearNotificationsAndData() {
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        manager.activeNotifications.filter { it.tag == channelId }.forEach { manager.cancel(it.tag, it.id) }
        manager.cancel(channelId, channelId.hashCode())
    }
}
