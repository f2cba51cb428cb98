package app.enummap

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun NotificationsViewModel.fetchNotificationsPage() {
    // stored notifications divided by ten give the page to load next (the count is read off the main thread)
    val pageSize = withContext(Dispatchers.IO) { notificationRepository.messageItemDao.getCount() } / 10
    notificationRepository.fetchNotificationsPage(pageSize, false) { }
}
