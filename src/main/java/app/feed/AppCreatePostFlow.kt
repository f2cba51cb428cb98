package app.feed

import com.quaranix.messenger.android.io.model.receive.AppResponse
import java.util.concurrent.CancellationException
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.FlowCollector

class AppCreatePostFlow(
    private val repository: AppRepository,
    private val appId: String,
    private val locale: String,
) {
    /**
     * Cancellation is dropped silently; other exceptions reach the error handler, and nothing is
     * emitted after either.
     */
    suspend operator fun invoke(flowValue: FlowCollector<retrofit2.Response<AppResponse>>) {
        try {
            coroutineScope {
                AppCreatePostCollector(repository, appId, locale, flowValue).invoke()
            }
        } catch (cancellation: CancellationException) {
            // Do nothing
        } catch (ex: Exception) {
            repository.errorHandler.handle(ex)
        }
    }
}
