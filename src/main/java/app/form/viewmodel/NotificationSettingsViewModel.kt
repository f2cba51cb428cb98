/*
 * Holds two flows for notification settings, one for the loaded groups and one for the result of
 * updating a setting, both starting as ResourceEmpty and written by the extension functions.
 */
package app.form.viewmodel

import androidx.lifecycle.ViewModel
import app.notification.settings.NotificationGroupProvider
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import resource.GroupSettingsState
import resource.ResourceEmpty

class NotificationSettingsViewModel(
    val notificationSettingsUseCase: NotificationGroupProvider
): ViewModel() {
    internal val _settingsState = MutableStateFlow<GroupSettingsState>(ResourceEmpty)
    val settingsState = _settingsState.asStateFlow()

    internal val _updateState = MutableStateFlow<GroupSettingsState>(ResourceEmpty)
    val updateState = _updateState.asStateFlow()
}
