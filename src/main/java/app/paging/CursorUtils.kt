package app.paging

import app.data.Cursor2

/** The message ranges as the page syncs compare them. */
object CursorUtils {
    /** The range of a chat of which no page is stored yet. */
    fun firstPageCursor(): Cursor2 = Cursor2.NULL
}
