/*
 * Implemented by the fragment that GroupedResultAdapter reaches when a section header is tapped.
 */
package app.search

import model.ResultSection

/** Told when "see all" of a result section is tapped, to show only that section's type. */
interface SeeAllClickListener {
    fun selectSearchType(type: ResultSection)
}
