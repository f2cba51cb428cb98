/*
 * Posts form entries through FormAppViewModel2's repository api and records the outcome in
 * submitState.
 */
package app.form.viewmodel

import androidx.lifecycle.viewModelScope
import app.data.request.FormAppPostRequest
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import resource.ResourceError
import resource.ResourceSuccess

fun FormAppViewModel2.submitFormFields(
    senderId: String,
    appId: String,
    formFields: FormAppPostRequest
) {
    viewModelScope.launch {
        // runCatching sends any thrown failure to onFailure, where a null message falls back to
        // the fixed text; submitState is not reset before posting.
        runCatching {
            formAppRepository.api.postFormEntries(senderId, appId, formFields)
        }.onSuccess { response ->
            _submitState.update { ResourceSuccess(response) }
        }.onFailure { e ->
            _submitState.update { ResourceError(e.message ?: "Failed to submit form fields") }
        }
    }
}
