package logging

import timber.log.Timber

/** Hands the app's log tree to Timber, which logs through it once planted. */
class TreeAdapter(val tree: Timber.Tree) {
    fun plant() = Timber.plant(tree)
}
