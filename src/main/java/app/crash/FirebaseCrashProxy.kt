/*
 * Sends each failed request path to the Crashlytics log while enabled is true; with enabled false
 * the paths are dropped.
 */
package app.crash

import app.recorder.FailedRequestPathRecorder
import com.google.firebase.crashlytics.FirebaseCrashlytics
import crash.CrashProxy

/**
 * The crash proxy over Crashlytics: while enabled, the paths of failed requests go into the log
 * that the next crash report carries.
 */
class FirebaseCrashProxy(val crashlytics: FirebaseCrashlytics) : CrashProxy, FailedRequestPathRecorder {
    var enabled = true

    override fun addRequestPath(path: String) {
        if (enabled) crashlytics.log("Failed request: $path")
    }
}
