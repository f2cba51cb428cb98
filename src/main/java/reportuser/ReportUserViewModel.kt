/*
 * Holds the report screen's state in Compose states that the screen reads and redraws on: title
 * from load, reason as typed, and sending and sent around the request. reportUserOrPost must be
 * set before load and send, since both read it when they are called.
 */
package reportuser

import android.app.Application
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.di.AppComponent
import com.quaranix.messenger.android.R
import com.quaranix.messenger.android.io.api.CoyoApiInterface
import com.quaranix.messenger.android.io.model.send.ReportItemRequest
import dagger.hilt.internal.GeneratedComponentManager
import kotlinx.coroutines.launch

/**
 * The report-a-user screen: the user (or post) that the launch extra "targetId" names is reported
 * with the reason typed; [sent] tells whether the server took the report (null while none was sent).
 */
class ReportUserViewModel(application: Application, savedStateHandle: SavedStateHandle) : AndroidViewModel(application) {

    private val targetId: String = savedStateHandle["targetId"] ?: ""

    /** True to report a user, false to report a post; set from the launch intent. */
    var reportUserOrPost = false

    val title = mutableStateOf("")
    val reason = mutableStateOf("")
    val sending = mutableStateOf(false)
    /**
     * null before any send, true when the server accepted the report, false on a failed response
     * or an error.
     */
    val sent = mutableStateOf<Boolean?>(null)

    /** Sets the screen's title for what is reported. */
    fun load() {
        val app = getApplication<Application>()
        title.value = if (reportUserOrPost) app.getString(R.string.report_user) else app.getString(R.string.report_post)
    }

    /** Sends the report with the reason typed so far. */
    fun send() {
        val api = ((getApplication<Application>() as GeneratedComponentManager<*>).generatedComponent() as AppComponent)
            .apiInterface.get() as CoyoApiInterface
        // Set before the coroutine starts, so the screen disables the button at once; it is
        // cleared again whatever the outcome.
        sending.value = true
        viewModelScope.launch {
            val success = try {
                // true sends the target kind "user", false sends "post".
                api.report(if (reportUserOrPost) "user" else "post", targetId, ReportItemRequest(reason.value)).isSuccessful
            } catch (e: Exception) {
                false
            }
            sending.value = false
            sent.value = success
        }
    }
}
