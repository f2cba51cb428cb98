/*
 * Extends FilteredResultsAdapter with a single read-only text value.
 */
package app.info

class InfoItem(val infoText: String): FilteredResultsAdapter()
