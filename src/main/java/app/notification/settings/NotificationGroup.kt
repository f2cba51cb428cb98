package app.notification.settings

/** One notification group and whether its push notifications are on. */
data class NotificationGroupEntry(val groupName: String, val enabled: Boolean, val subtitleKey: String?)

/** A category of notification groups, e.g. "settings_notification_category_popular". */
data class CategoryGroup(val name: String, val groups: List<NotificationGroupEntry>)

/** A parent category with its categories, as the notification settings screen lists them. */
data class NotificationGroup(val name: String, val categoryGroups: List<CategoryGroup>)
