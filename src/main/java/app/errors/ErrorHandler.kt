/*
 * Logs failures through Timber and keeps the latest one in lastError; subclasses may override
 * handle and report to act on them.
 */
package app.errors

import timber.log.Timber

/**
 * Takes the failures of the repositories and view models; each is logged, and the call that
 * failed gives its own fallback (an empty list, a null item).
 */
open class ErrorHandler {

    /** The last failure handed in; null until one is, and again after [reset]. */
    var lastError: Throwable? = null
        private set

    /**
     * Each call overwrites lastError, so only the most recent failure is kept.
     */
    open fun handle(throwable: Throwable) {
        Timber.e(throwable)
        lastError = throwable
    }

    /** Forgets the last failure, as a new attempt (such as a sign-in) starts. */
    fun reset() {
        lastError = null
    }

    /**
     * A session error is only logged as a warning; it leaves lastError unchanged.
     */
    open fun report(kind: ErrorKind) {
        Timber.w("Session error: %s", kind)
    }

    /** A failure of a background call that has no caller to hand it to (the CSRF token fetch). */
    fun report(throwable: Throwable) = handle(throwable)
}
