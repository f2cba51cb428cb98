/*
 * Keeps reloading like counts for one content item in a loop with no exit condition. A failed load
 * goes to the error handler and the loop still waits before the next try.
 */
package app.feed2

import com.quaranix.messenger.android.io.model.receive.TargetTypeEnum
import kotlinx.coroutines.delay

class RetryDelayedRequestJob(
    private val repository: NewsViewModel,
    private val targetType: TargetTypeEnum,
    private val targetId: String,
    private val contentId: String,
) {
    suspend fun run() {
        // Refresh the like counts once a minute for as long as the job runs
        while (true) {
            try {
                repository.likesRepository.loadLikeCounts(
                    type = targetType,
                    appId = targetId,
                    hashMapOf(contentId to contentId)
                )
            } catch (e: Exception) {
                repository.viewModelErrorHandler.handle(e)
            }

            // 60 * 1000 ms is one minute; delay also throws when the coroutine is cancelled, which
            // ends the loop.
            delay(60 * 1000L)
        }
    }
}
