/*
 * Holds three state flows for a form app: its data, its fields and the result of submitting
 * entries. fetchFormApp and fetchFormFields each set their flow to GroupSettingsStateDefault,
 * fetch through the repository's api in viewModelScope, then publish ResourceSuccess or
 * ResourceError, using fixed text when the exception has no message. Each flow starts as
 * ResourceEmpty, and the two fetches write separate flows, so they may run in either order.
 */
package app.form.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import repository.OnboardLocalSource
import resource.GroupSettingsState
import resource.GroupSettingsStateDefault
import resource.ResourceEmpty
import resource.ResourceError
import resource.ResourceSuccess

class FormAppViewModel2(
    val formAppRepository: OnboardLocalSource
) : ViewModel() {
    private val _formAppState = MutableStateFlow<GroupSettingsState>(ResourceEmpty)
    val formAppState = _formAppState.asStateFlow()

    private val _fieldsState = MutableStateFlow<GroupSettingsState>(ResourceEmpty)
    val fieldsState = _fieldsState.asStateFlow()

    /**
     * Internal rather than private because the submitFormFields extension writes it.
     */
    internal val _submitState = MutableStateFlow<GroupSettingsState>(ResourceEmpty)
    val submitState = _submitState.asStateFlow()

    fun fetchFormApp(senderId: String, appId: String) {
        // Earlier requests are not cancelled, so overlapping calls leave whichever result finishes
        // last.
        _formAppState.update { GroupSettingsStateDefault }
        viewModelScope.launch {
            try {
                val formAppData = formAppRepository.api.fetchFormAppData(senderId, appId)
                _formAppState.update { ResourceSuccess(formAppData) }
            } catch (e: Exception) {
                _formAppState.update { ResourceError(e.message ?: "An error occurred while fetching Form app data") }
            }
        }
    }

    fun fetchFormFields(senderId: String, appId: String) {
        _fieldsState.update { GroupSettingsStateDefault }
        viewModelScope.launch {
            try {
                val formFields = formAppRepository.api.fetchFormFields(senderId, appId)
                _fieldsState.update { ResourceSuccess(formFields) }
            } catch (e: Exception) {
                _fieldsState.update { ResourceError(e.message ?: "An error occurred while fetching the fields in the Form app") }
            }
        }
    }
}
