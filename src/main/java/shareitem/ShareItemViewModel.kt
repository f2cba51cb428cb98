/*
 * Holds the share form's text in state flows and sends it in one request. share looks up the API
 * from the application's generated component. It then posts the item id with the current draft and
 * link on the view-model scope, and sets shared and error to opposite values from the outcome.
 */
package shareitem

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.di.AppComponent
import com.quaranix.messenger.android.io.api.CoyoApiInterface
import com.quaranix.messenger.android.io.model.send.ShareItemRequest
import dagger.hilt.internal.GeneratedComponentManager
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

/**
 * Sharing a timeline item (the launch extra "timelineItemId") with a message of at most 500
 * characters and an optional link; [shared] turns true once the server took the share.
 */
class ShareItemViewModel(application: Application, savedStateHandle: SavedStateHandle) : AndroidViewModel(application) {

    /**
     * A missing extra leaves the id empty, and the empty id is still sent as is.
     */
    private val itemId: String = savedStateHandle["timelineItemId"] ?: ""

    val draft = MutableStateFlow("")
    val link = MutableStateFlow("")
    val shared = MutableStateFlow(false)
    val error = MutableStateFlow(false)

    fun updateLink(url: String) {
        link.value = url
    }

    fun share() {
        val api = ((getApplication<Application>() as GeneratedComponentManager<*>).generatedComponent() as AppComponent)
            .apiInterface.get() as CoyoApiInterface
        viewModelScope.launch {
            // An exception counts as a failure just like a non-success HTTP response, so both
            // paths end with shared false and error true.
            val success = try {
                api.shareItem(itemId, ShareItemRequest(draft.value, link.value)).isSuccessful
            } catch (e: Exception) {
                false
            }
            // Both flags are set on every attempt, so a later success clears an earlier error.
            shared.value = success
            error.value = !success
        }
    }
}
