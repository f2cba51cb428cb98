/*
 * Runs ArticleDetailCollector inside coroutineScope so it never throws to the caller: cancellation
 * is dropped silently and any other exception goes to the repository's errorHandler.
 */
package app.feed

import com.quaranix.messenger.android.io.model.receive.BlogItemDetailResponse
import java.util.concurrent.CancellationException
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.FlowCollector

class ArticleDetailFlow(
    private val repository: BlogRepository,
    private val itemId: String,
    private val appId: String,
    private val locale: String,
    private val featured: Boolean,
) {
    suspend operator fun invoke(flowValue: FlowCollector<retrofit2.Response<BlogItemDetailResponse>>) {
        try {
            coroutineScope {
                ArticleDetailCollector(repository, itemId, appId, locale, flowValue, featured).invoke()
            }
        } catch (cancellation: CancellationException) {
            // Do nothing
        } catch (e: Exception) {
            // A failure caught here may come after some storage steps already ran, since the
            // collector writes in stages.
            repository.errorHandler.handle(e)
        }
    }
}
