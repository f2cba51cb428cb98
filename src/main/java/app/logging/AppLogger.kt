package app.logging

import timber.log.Timber

/** The app's log. */
object AppLogger {
    fun log(message: String) {
        Timber.i(message)
    }
}
