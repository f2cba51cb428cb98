/*
 * Pairs each paging direction with the sort parameter the server pages by. fromValue maps a
 * request's sort string back to its direction.
 */
package app.websocket

/**
 * The direction a synced list is paged in, with the sort order the server pages it by.
 */
enum class PagingDirection(val sort: String) {
    /** Towards newer entries: ascending updatedId. */
    FORWARD("updatedId,ASC"),

    /** Towards older entries: descending updatedId. */
    BACKWARD("updatedId,DESC"),

    /** A request that named no sort order. */
    NO_DIRECTION("");

    /**
     * Matching ignores case, so "updatedid,desc" gives BACKWARD. NO_DIRECTION is left out of the
     * search, and any string that matches no sort falls back to it.
     */
    companion object {
        /** The direction whose sort order a request named ("_orderBy"), else NO_DIRECTION. */
        fun fromValue(orderBy: String): PagingDirection =
            entries.firstOrNull { it != NO_DIRECTION && it.sort.equals(orderBy, ignoreCase = true) } ?: NO_DIRECTION
    }
}
