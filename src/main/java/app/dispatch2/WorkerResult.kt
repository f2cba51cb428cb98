/*
 * Three outcomes a worker reports: success, failure, or try again.
 */
package app.dispatch2

/**
 * The outcome of a background check, as the worker that ran it reports it to WorkManager.
 */
enum class WorkerResult {
    SUCCESS,
    FAILED,
    RETRY,
}
