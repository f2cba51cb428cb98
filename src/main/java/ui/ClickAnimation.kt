/*
 * Gives a click listener a quick scale-down to 95% and back, 80 ms each way.
 */
package ui

import android.view.View

/** Calls [listener] on a tap, after the view briefly shrinks and grows back as feedback. */
fun View.withClickAnimation(listener: View.OnClickListener) {
    setOnClickListener { view ->
        view.animate().scaleX(0.95f).scaleY(0.95f).setDuration(80L).withEndAction {
            view.animate().scaleX(1f).scaleY(1f).setDuration(80L).start()
        }.start()
        // The listener runs at once rather than after the animation, so the action never waits for
        // the feedback.
        listener.onClick(view)
    }
}
