/*
 * Lets a tab tell its host when its selection mode starts and ends.
 */
package home

import androidx.appcompat.view.ActionMode

/** A host told when a tab's selection mode starts and ends. */
interface ActionModeCallback {
    /**
     * Receives the action mode itself, so the host can work with it.
     */
    fun onSelectionModeStarted(mode: ActionMode)

    fun onSelectionModeFinished(mode: ActionMode)
}
