/*
 * Starts the app the way a user would, by launching MainActivity. It then follows the chain of
 * screens each one opens, printing every screen's class name and its visible texts. nextScreen
 * runs the main looper until the current activity starts another (or 10 s pass), and texts walks
 * the view tree depth first. The walk stops when a screen opens nothing more or after five
 * screens.
 */
package com.quaranix.messenger.android

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.quaranix.messenger.android.feature.main.MainActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The start command (README): creates the application, launches the launcher activity, follows
 * each screen that the app opens and prints what it shows. Run it with
 * `mvn -B -ntp test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false`.
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {
    @Test(timeout = 300_000)
    fun start() {
        var activity: Activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        repeat(MAX_SCREENS) {
            // The next screen is awaited before printing, so the printed texts are the ones shown
            // once the looper has settled, not the first empty layout.
            val next = nextScreen(activity)
            println("== ${activity.javaClass.simpleName}")
            texts(activity.window.decorView).forEach { println("   $it") }
            // This return leaves start() itself, because repeat's lambda is inlined.
            if (next == null) return
            // The class is loaded by the name in the started intent, and that same intent is
            // passed on, so the next screen gets the extras the app gave it.
            val screen = Class.forName(next.component!!.className).asSubclass(Activity::class.java)
            activity = Robolectric.buildActivity(screen, next).setup().get()
        }
    }

    /** Runs the main looper until the screen starts another one (some start it from a background job), or gives up. */
    private fun nextScreen(activity: Activity): Intent? {
        val end = System.currentTimeMillis() + WAIT_MILLIS
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            shadowOf(activity).nextStartedActivity?.let { return it }
            Thread.sleep(50)
        }
        return null
    }

    /** The texts on the screen's visible views, in layout order. */
    private fun texts(view: View): List<String> = when {
        // A view that is not VISIBLE hides its whole subtree, so nothing under it is printed.
        view.visibility != View.VISIBLE -> emptyList()
        // Buttons and input fields are TextViews too. Blank text falls back to the hint in
        // brackets, so an empty field with hint "Email" prints as "[Email]"; with neither, nothing
        // is printed.
        view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() } ?: view.hint?.let { "[$it]" })
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private companion object {
        const val MAX_SCREENS = 5
        const val WAIT_MILLIS = 10_000L
    }
}
