/*
 * Sends a report to the server from a coroutine and posts the outcome to one of two LiveData
 * chosen by the report type: userReportResponse for "user", postReportResponse for any other type.
 */
package reportitem

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.di.AppComponent
import com.quaranix.messenger.android.io.api.CoyoApiInterface
import com.quaranix.messenger.android.io.model.send.ReportItemRequest
import dagger.hilt.internal.GeneratedComponentManager
import kotlinx.coroutines.launch

/**
 * The report screen's requests: the post, comment or user that the launch extra "targetId" names is
 * reported with the reason typed; each answer says whether the server took the report.
 */
class ReportItemViewModel(application: Application, savedStateHandle: SavedStateHandle) : AndroidViewModel(application) {

    private val targetId: String = savedStateHandle["targetId"] ?: ""

    val postReportResponse = MutableLiveData<Boolean>()
    val userReportResponse = MutableLiveData<Boolean>()

    fun reportUserOrPost(reportType: String, reason: String) {
        // The API is taken from the application's generated Hilt component on every call, so the
        // application must be that component manager.
        val api = ((getApplication<Application>() as GeneratedComponentManager<*>).generatedComponent() as AppComponent)
            .apiInterface.get() as CoyoApiInterface
        // viewModelScope runs on the main thread, which is where LiveData.value may be set.
        viewModelScope.launch {
            val success = try {
                api.report(reportType, targetId, ReportItemRequest(reason)).isSuccessful
            } catch (e: Exception) {
                // Network and other errors count as failure, just like a non-success HTTP code, so
                // observers only ever see true or false.
                false
            }
            (if (reportType == "user") userReportResponse else postReportResponse).value = success
        }
    }
}
