/*
 * Sends one notification setting change, keyed by group type name, and records success or error in
 * updateState.
 */
package app.form.viewmodel

import androidx.lifecycle.viewModelScope
import app.data.request.UpdateNotificationSettingRequest
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import repository.DataStoreWrapper
import resource.ResourceError
import resource.ResourceSuccess

fun NotificationSettingsViewModel.updateNotificationSetting(
    settingKey: String,
    enabled: Boolean
) {
    viewModelScope.launch {
        try {

            // If the repository is not a DataStoreWrapper, the cast throws and the catch below
            // turns that into ResourceError.
            val dataStoreWrapper = notificationSettingsUseCase.notificationSettingsRepository as DataStoreWrapper
            dataStoreWrapper.api.updateNotificationSettings(
                UpdateNotificationSettingRequest(
                    groupTypeName = settingKey,
                    active = enabled
                ))
            // Success carries only true; the value returned by the update call is discarded.
            _updateState.update { ResourceSuccess(true) }
        } catch (e: Exception) {
            _updateState.update { ResourceError(e.message ?: "An error occurred") }
        }
    }
}
