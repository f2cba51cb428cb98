/*
 * Posts to the view's queue, then waits for the item animator's finish callback; with no animator,
 * the action runs straight after the post.
 */
package uiutils

import androidx.recyclerview.widget.RecyclerView

/** Runs [action] once the list has laid out its changes and their item animations have finished. */
fun RecyclerView.runAfterAnimation(action: () -> Unit) {
    post { itemAnimator?.isRunning { action() } ?: action() }
}
