package app.enummap

suspend fun NotificationsViewModel.fetchNotificationsPage() {
    // stored notifications divided by ten give the page to load next
    val pageSize = notificationRepository.messageItemDao.getCount() / 10
    notificationRepository.fetchNotificationsPage(pageSize, false) { }
}
