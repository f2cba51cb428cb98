/*
 * Callback that a bookmark row uses to open its bookmark.
 */
package listeners

import app.data.BookmarkEntity

/** Takes the taps on a row of the saved bookmarks list. */
interface BookmarkItemListener {
    fun openBookmarkItem(item: BookmarkEntity)
}
