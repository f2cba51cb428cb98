/*
 * Carries the eight localized strings the notification settings screen shows, copied with new
 * values when translations load.
 */
package app.lambda

data class NotificationTranslationsUiModel(
  val notificationSettingsLabel: String,
  val notificationSectionHighlighted: String,
  val otherNotification: String,
  val adminDisabledTitle: String,
  val pushNotificationDisabledTitle: String,
  val adminDisabledDescription: String,
  val pushNotificationDisabledDescription: String,
  val openDeviceSettingText: String,
)
