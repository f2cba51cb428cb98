/*
 * Holds the latest websocket notification in LiveData. NotificationRepository posts into it, and
 * screens observe the read-only view.
 */
package app.websocket

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.data.NotificationEntity

/** The notifications the websocket pushed while the app runs, newest last, for the screens that show them. */
class SocketStatusRepository {
    private val mutableNotifications = MutableLiveData<NotificationEntity>()
    val notifications: LiveData<NotificationEntity> get() = mutableNotifications

    fun post(notification: NotificationEntity) {
        // postValue may be called from any thread. When several posts arrive before the main
        // thread runs, observers see only the last one.
        mutableNotifications.postValue(notification)
    }
}
