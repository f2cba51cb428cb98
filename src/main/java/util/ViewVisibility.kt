/*
 * Maps booleans to visibility constants and hides views with a fade.
 */
package util

import android.view.View

/** VISIBLE for true, GONE for false or null. */
fun Boolean?.toVisibility(): Int = if (this == true) View.VISIBLE else View.GONE

/** Fades the view out over [duration] milliseconds, then hides it. */
fun View.fadeOut(duration: Long = 300L) {
    // The end action resets alpha to 1 after hiding, so a later plain VISIBLE shows the view fully
    // opaque.
    animate().alpha(0f).setDuration(duration).withEndAction {
        visibility = View.GONE
        alpha = 1f
    }
}
