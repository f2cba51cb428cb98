package logging

import timber.log.Timber

/** Holds the app's log tree for Timber. */
class TreeAdapter(val tree: Timber.Tree)
