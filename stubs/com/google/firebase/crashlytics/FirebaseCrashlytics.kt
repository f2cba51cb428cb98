// Stand-in for the crash reporting service's client: the service can't be had here, so the log
// lines and the exceptions reported in this process are kept in memory instead of being sent.
package com.google.firebase.crashlytics

import java.util.concurrent.CopyOnWriteArrayList

class FirebaseCrashlytics private constructor() {
    val logs = CopyOnWriteArrayList<String>()
    val recordedExceptions = CopyOnWriteArrayList<Throwable>()

    fun log(message: String) {
        logs.add(message)
    }

    fun recordException(throwable: Throwable) {
        recordedExceptions.add(throwable)
    }

    companion object {
        private val instance = FirebaseCrashlytics()

        /**
         * getInstance here needs no FirebaseApp; in Firebase it throws IllegalStateException when
         * the default app was never initialized.
         */
        @JvmStatic
        fun getInstance(): FirebaseCrashlytics = instance
    }
}
