/*
 * Single-call contract: each failing request's path is passed to addRequestPath.
 */
package app.recorder

/**
 * A crash proxy that keeps the paths of failed HTTP requests for the next crash report.
 */
interface FailedRequestPathRecorder {
    fun addRequestPath(path: String)
}
