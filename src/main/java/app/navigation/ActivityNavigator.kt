/*
 * Navigator that finds an Activity in a Context chain and pops by finishing it. It creates
 * ActivityDestination objects, and its checkDestination always throws.
 */
package app.navigation

import android.app.Activity
import android.content.Context

import io.ktor.client.plugins.websocket.c_2

@NavigatorName("activity")
open class ActivityNavigator(context: Context) : Navigator() {
    /**
     * The sequence starts at context and steps with c_2(16) until a step yields null; the first
     * Activity met is kept, or null if none.
     */
    val hostActivity: Activity? =
        generateSequence<Any>(context, c_2(16))
            .firstOrNull { (it as Context) is Activity } as Activity?

    final override fun createDestination(): NavDestination = ActivityDestination(this)

    final override fun checkDestination(destination: NavDestination): NavDestination {
        val activityDestination = destination as ActivityDestination
        throw IllegalStateException(
            "Destination ${activityDestination.details.id} does not have an Intent set.",
        )
    }

    /**
     * Close the host Activity for this navigator.
     */
    final override fun canPop(): Boolean {
        // With no Activity this returns false, so Navigator.popBackStack stops before taking any
        // entry.
        val activity = hostActivity ?: return false
        activity.finish()
        return true
    }
}
