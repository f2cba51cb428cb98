/*
 * Fetches one app for the createPost use from the API, caches it in appsDao when the call succeeds
 * with a body, and then passes the response on.
 */
package app.feed

import app.network.bodyOrNull
import com.quaranix.messenger.android.io.model.receive.AppResponse
import kotlinx.coroutines.flow.FlowCollector

class AppCreatePostCollector(
    private val repository: AppRepository,
    private val senderId: String,
    private val appId: String,
    private val collector: FlowCollector<retrofit2.Response<AppResponse>>,
) {
    suspend operator fun invoke() {
        val response = repository.apiInterface.getApp(senderId, appId, "createPost")
        if (response.isSuccessful) {
            response.bodyOrNull()?.let { app ->
                repository.appsDao.insert(app)
            }
        }
        // Emitted in every case, so a failed response or one with no body still reaches the
        // collector.
        collector.emit(response)
    }
}
