/*
 * Extensions over NotificationSettingsViewModel's settingsState: one loads the notification groups
 * and publishes success or error, and the other resets the state to GroupSettingsStateDefault.
 */
package app.form.viewmodel

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import resource.GroupSettingsStateDefault
import resource.ResourceError
import resource.ResourceSuccess

/**
 * Earlier loads are not cancelled, so with overlapping calls the last one to finish sets the
 * state.
 */
fun NotificationSettingsViewModel.fetchNotificationSettings() {
    viewModelScope.launch {
        try {
            val groups = notificationSettingsUseCase.loadNotificationGroups()
            _settingsState.update { ResourceSuccess(groups) }
        } catch (e: Exception) {
            _settingsState.update { ResourceError(e.message ?: "An error occurred") }
        }
    }
}

/** Marks the settings as loading; the screen fetches them while this state holds. */
fun NotificationSettingsViewModel.initNotificationSettings() {
    _settingsState.update { GroupSettingsStateDefault }
}
