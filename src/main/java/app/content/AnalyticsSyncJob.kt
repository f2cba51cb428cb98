/*
 * A suspend function object that takes a CoroutineScope; invoking it runs a single
 * AnalyticsRepository.syncEvents call.
 */
package app.content

import kotlinx.coroutines.CoroutineScope

/** The block that AnalyticsLauncher starts: one sync of the stored analytics events. */
class AnalyticsSyncJob(private val analytics: AnalyticsRepository) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = analytics.syncEvents()
}
