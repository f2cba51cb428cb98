package app.info

/**
 * Base of the items of a results list (`InfoItem`, a line of info text); no file uses a member of it, so it has none.
 */
abstract class FilteredResultsAdapter
