/*
 * Starts the view fully transparent and visible, then animates alpha to 1; the animator starts on
 * its own.
 */
package ui

import android.view.View

/** Shows this view by fading it in over [duration] milliseconds. */
fun View.fadeIn(duration: Long) {
    alpha = 0f
    visibility = View.VISIBLE
    animate().alpha(1f).setDuration(duration)
}
