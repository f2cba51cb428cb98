/*
 * Sets the translation-display flag of one news row, selected by id together with the
 * personalFeedItem flag. The personal and non-personal rows with the same id are therefore changed
 * separately. It runs as a Room connection callback and returns nothing.
 */
package app.persistence.dao

import androidx.sqlite.SQLiteConnection

/**
 * Sets whether the translation of a news item is displayed.
 */
class NewsTranslationUpdate2(
    val id: String,
    val isDisplayed: Boolean,
    val personalFeedItem: Boolean,
) : Function1<SQLiteConnection, Unit> {

    override fun invoke(connection: SQLiteConnection) {
        run {
            // Booleans are stored as 1 or 0: id "n1", displayed and not personal binds 1, "n1", 0.
            val _tmp_1 = if (isDisplayed) 1 else 0
            val _tmp_2 = id
            val _tmp_3 = if (personalFeedItem) 1 else 0
            val _stmt = connection.prepare("UPDATE news SET isTranslationDisplayed = ? WHERE id = ? and personalFeedItem = ?")
            try {
                var _argIndex = 1
                _stmt.bindLong(_argIndex, _tmp_1.toLong())
                _argIndex = 2
                _stmt.bindText(_argIndex, _tmp_2)
                _argIndex = 3
                _stmt.bindLong(_argIndex, _tmp_3.toLong())
                // One step runs the UPDATE; if no row matches both id and personalFeedItem,
                // nothing changes and no error is raised.
                _stmt.step()
            } finally {
                // Closed in finally so the statement is released even when a bind or the step
                // throws.
                _stmt.close()
            }
        }
    }
}
