package repository

import app.form.GlobalSearchApi
import app.notification.settings.SettingsStorage

/**
 * Notification settings repository: NotificationGroupProvider loads the settings and
 * updateNotificationSetting saves one through [api].
 */
open class DataStoreWrapper(override val api: GlobalSearchApi) : SettingsStorage
