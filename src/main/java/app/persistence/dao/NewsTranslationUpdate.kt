/*
 * Writes one translated text, or NULL, into a single column of the news rows that match an id and
 * the personalFeedItem flag. It prepares the statement, binds it, steps once and closes it. It
 * always returns Unit and reports nothing about how many rows changed, so an id with no matching
 * row passes silently.
 */
package app.persistence.dao

import androidx.sqlite.SQLiteConnection

// kind 0 stores the teaser translation, any other kind the title translation
class NewsTranslationUpdate(
    val translation: String?,
    val id: String,
    val personalFeedItem: Boolean,
    val kind: Int,
) : Function1<SQLiteConnection, Any> {
    override fun invoke(connection: SQLiteConnection): Any {
        // The flag is bound as 1L or 0L to match the integer column, as in NewsQuery.
        val personalFeedItemLong = if (personalFeedItem) 1L else 0L
        when (kind) {
            0 -> {
                val _stmt = connection.prepare("UPDATE news SET teaserTranslation = ? WHERE id = ? and personalFeedItem = ?")
                try {
                    // A null translation is bound as SQL NULL, which clears any translation stored
                    // before.
                    if (translation == null) {
                        _stmt.bindNull(1)
                    } else {
                        _stmt.bindText(1, translation)
                    }
                    _stmt.bindText(2, id)
                    _stmt.bindLong(3, personalFeedItemLong)
                    // A single step runs the UPDATE; its return value is ignored.
                    _stmt.step()
                } finally {
                    _stmt.close()
                }
            }
            else -> {
                val _stmt = connection.prepare("UPDATE news SET titleTranslation = ? WHERE id = ? and personalFeedItem = ?")
                try {
                    if (translation == null) {
                        _stmt.bindNull(1)
                    } else {
                        _stmt.bindText(1, translation)
                    }
                    _stmt.bindText(2, id)
                    _stmt.bindLong(3, personalFeedItemLong)
                    _stmt.step()
                } finally {
                    _stmt.close()
                }
            }
        }
        return Unit
    }
}
