/*
 * Declaration order follows a request's life, from before it starts to its outcome.
 */
package app.timeline.create

/** Progress of the post editor's request: Idle before it, Loading while it runs, then COMPLETED or FAILED. */
enum class LoadState {
    Idle,
    Loading,
    COMPLETED,
    FAILED,
}
