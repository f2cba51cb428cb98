/*
 * A Runnable whose work is chosen by the kind given at construction; for any kind other than 18,
 * run() does nothing.
 */
package app.ui

import app.launch.LaunchRouter
import app.launch.MainActivityTask
import com.quaranix.messenger.android.feature.main.MainActivity

/** A launcher step posted to the UI thread; kind 18 builds the launch router and routes. */
class ActivityRunnable(private val activity: MainActivity, private val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            // The task's result is cast to LaunchRouter, so a result of another type throws
            // ClassCastException here.
            18 -> (MainActivityTask(activity, 0).invoke() as LaunchRouter).route()
        }
    }
}
