/*
 * Waits for the engine job to finish, then, even on failure or cancellation, empties every
 * launchpad's connection pool and shuts down its dispatcher executor.
 */
package app.concurrency

import kotlinx.coroutines.Job

class ExecutorShutdown(
    private val config: EngineConfig
) {

    suspend fun run() {
        val launchpads = config.launchpads
        try {
            // If the context has no Job, the !! throws inside the try, so the cleanup still runs.
            config.context[Job]!!.join()
        } finally {
            for ((_, holder) in launchpads) {
                holder.connectionPool.evictAll()
                holder.dispatcher.executorService.shutdown()
            }
        }
    }
}
