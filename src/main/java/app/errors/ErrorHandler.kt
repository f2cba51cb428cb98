package app.errors

import timber.log.Timber

/**
 * Takes the failures of the repositories and view models; each is logged, and the call that
 * failed gives its own fallback (an empty list, a null item).
 */
open class ErrorHandler {

    open fun handle(throwable: Throwable) {
        Timber.e(throwable)
    }

    open fun report(kind: ErrorKind) {
        Timber.w("Session error: %s", kind)
    }
}
