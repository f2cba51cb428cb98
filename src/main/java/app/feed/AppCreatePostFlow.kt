/*
 * Wraps AppCreatePostCollector so that a run of it never throws to the caller: cancellation is
 * dropped and any other exception goes to the repository's errorHandler.
 */
package app.feed

import com.quaranix.messenger.android.io.model.receive.AppResponse
import java.util.concurrent.CancellationException
import kotlinx.coroutines.coroutineScope
import app.network.ApiResponse
import kotlinx.coroutines.flow.FlowCollector

class AppCreatePostFlow(
    private val repository: AppRepository,
    private val senderId: String,
    private val appId: String,
) {
    suspend operator fun invoke(flowValue: FlowCollector<retrofit2.Response<AppResponse>>) {
        try {
            // coroutineScope makes failures inside the collector, including ones thrown by the
            // downstream emit, surface here as a single exception.
            coroutineScope {
                AppCreatePostCollector(repository, senderId, appId, flowValue).invoke()
            }
        } catch (cancellation: CancellationException) {
            // Do nothing
        } catch (ex: Exception) {
            // Reached only after the cancellation catch, which has to stay first because
            // CancellationException is itself an Exception.
            repository.errorHandler.handle(ex)
        }
    }
}

/** Runs the load and emits each response that it gives as an [ApiResponse]. */
suspend fun FlowCollector<ApiResponse<AppResponse>>.emitApiResponse(load: AppCreatePostFlow) =
    load(FlowCollector { emit(ApiResponse(it)) })
