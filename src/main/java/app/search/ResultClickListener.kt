/*
 * Implemented by the fragment that GroupedResultAdapter reaches when a hit row is tapped.
 */
package app.search

import model.ResultItem

/** Told when a search result is tapped; [index] is its place in the list, -1 when it has none. */
interface ResultClickListener {
    fun onResultSelected(it: ResultItem?, index: Int)
}
