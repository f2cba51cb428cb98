/*
 * Fade helpers that do nothing when the view is already in the target state.
 */
package animation

import android.view.View

/** Fades the view in over [duration] milliseconds, making it visible first. */
fun View.showWithAnimation(duration: Long) {
    // Skips the fade so a fully shown view doesn't flash back to transparent.
    if (visibility == View.VISIBLE && alpha == 1f) return
    alpha = 0f
    visibility = View.VISIBLE
    animate().alpha(1f).setDuration(duration).start()
}

/** Fades the view out and then removes it from the layout. */
fun View.hideWithAnimation(duration: Long = 100) {
    if (visibility != View.VISIBLE) return
    // GONE is set only after the fade ends, so the view keeps its space while fading.
    animate().alpha(0f).setDuration(duration).withEndAction { visibility = View.GONE }.start()
}
