/*
 * Fills the view model's state with localized notification-screen text, replacing all eight string
 * fields of the current model in a single state update.
 */
package app.lambda

import com.quaranix.messenger.android.R
import kotlinx.coroutines.flow.update

fun NotificationSettingsViewModel.loadTranslations() {
  // update retries this block if the state changes concurrently, so each string lookup can run
  // more than once.
  state.update {
    translationsRepository.run {
      // The push-disabled description is built with the app name as a format argument to its
      // template.
      it.copy(
        notificationSettingsLabel = getString(R.string.setting_option_notification_header),
        notificationSectionHighlighted = getString(R.string.notification_section_highlighted),
        otherNotification = getString(R.string.notification_section_other_noti),
        adminDisabledTitle = getString(R.string.notification_admin_disabled_title),
        pushNotificationDisabledTitle = getString(R.string.notification_section_push_disabled_title),
        adminDisabledDescription = getString(R.string.notification_admin_disabled_description),
        pushNotificationDisabledDescription = getString(
          R.string.notification_section_push_disable_description,
          getString(R.string.OneUI_app_name)
        ),
        openDeviceSettingText = getString(R.string.notification_open_device_setting),
      )
    }
  }
}
