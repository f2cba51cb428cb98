/*
 * Fetches one notification by id, stores it marked as clicked and publishes it so the fragment
 * opens its target.
 */
package app.enummap

import app.data.NotificationEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun NotificationsViewModel.loadNotification(notification: NotificationEntity) {
    val notificationId = notification.id
    val response = notificationRepository.getNotificationById(notificationId)
    // A failed call, null response or missing body leaves the stored row and the LiveData
    // unchanged.
    val notificationResponse = response
        .takeIf { it?.isSuccessful == true }
        ?.body()
        ?.toNotification()
        ?.copy(clicked = true)

    notificationResponse?.let {
        withContext(Dispatchers.IO) { notificationRepository.messageItemDao.insertItem(it) }
        mutableNotifications.value = it
    }
}
