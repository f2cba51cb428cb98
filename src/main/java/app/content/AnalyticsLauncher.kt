package app.content

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Wraps the repository in an AnalyticsSyncJob block so callers only supply the scope that owns the
 * job.
 */
class AnalyticsLauncher(
    private val analytics: AnalyticsRepository,
) {
    // Starts the sync job as a child of the given scope.
    fun launchSync(scope: CoroutineScope): Job =
        scope.launch(block = AnalyticsSyncJob(analytics))
}
