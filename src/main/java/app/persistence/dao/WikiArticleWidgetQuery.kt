/*
 * Reads WikiArticleWidget rows for one widgetId on a given SQLite connection, as a function object
 * invoked with that connection. Mode 0 reads at most the first matching row and throws when there
 * is none. Every other mode reads each matching row into a list sorted by updated, newest first.
 * Both branches find columns by name, turn NULL columns into null fields, pass the two target
 * columns through the DAO's converters, and close the statement in finally.
 */
package app.persistence.dao

import androidx.room.util.getColumnIndexOrThrow

import com.quaranix.messenger.android.io.persistence.data.WikiArticleWidget
import app.data.ArticleTarget

// mode 0 reads the single widget row, any other mode reads all rows ordered by update time
internal class WikiArticleWidgetQuery(
    val widgetId: String,
    val dao: WikiArticleWidgetDao,
    val mode: Int
) : Function1<Any?, Any?>
{
    /**
     * The parameter is typed Any? to fit Function1, so a value that is not an SQLiteConnection
     * fails here with a ClassCastException. The result is a WikiArticleWidget for mode 0 and a
     * MutableList otherwise, and the caller must cast it.
     */
    override fun invoke(connection: Any?): Any? {
        val conn = connection as androidx.sqlite.SQLiteConnection
        // Only 0 selects the single-row branch; 1, -1 or any other value reads the list.
        return when (mode) {
            0 -> {
                val _sql: String = "SELECT * FROM wiki_article_widget WHERE widgetId =?"
                val _stmt: androidx.sqlite.SQLiteStatement = conn.prepare(_sql)
                try {
                    // SQLite placeholders are numbered from 1, so widgetId binds to the first ?.
                    var _argIndex: Int = 1
                    _stmt.bindText(_argIndex, widgetId)
                    // Looking columns up by name keeps SELECT * working whatever the table's
                    // column order is. A missing column throws before any row is read.
                    val _columnIndexOfArticleId: Int = getColumnIndexOrThrow(_stmt, "articleId")
                    val _columnIndexOfWidgetId: Int = getColumnIndexOrThrow(_stmt, "widgetId")
                    val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
                    val _columnIndexOfSenderName: Int = getColumnIndexOrThrow(_stmt, "senderName")
                    val _columnIndexOfCreated: Int = getColumnIndexOrThrow(_stmt, "created")
                    val _columnIndexOfModified: Int = getColumnIndexOrThrow(_stmt, "modified")
                    val _columnIndexOfUpdated: Int = getColumnIndexOrThrow(_stmt, "updated")
                    val _columnIndexOfArticleTarget: Int = getColumnIndexOrThrow(_stmt, "articleTarget")
                    val _columnIndexOfSenderTarget: Int = getColumnIndexOrThrow(_stmt, "senderTarget")
                    val _result: WikiArticleWidget
                    // step returns false when no row has this widgetId, which leads to the error
                    // below.
                    if (_stmt.step()) {
                        val _tmpArticleId: String
                        // articleId and widgetId are read without a NULL check, matching the
                        // constructor's non-null String parameters.
                        _tmpArticleId = _stmt.getText(_columnIndexOfArticleId)
                        val _tmpWidgetId: String
                        _tmpWidgetId = _stmt.getText(_columnIndexOfWidgetId)
                        // Nullable columns are tested with isNull first, since SQLite returns NULL
                        // as 0 from getLong. For example, a NULL created stays null here instead
                        // of becoming 0L.
                        val _tmpTitle: String?
                        if (_stmt.isNull(_columnIndexOfTitle)) {
                            _tmpTitle = null
                        } else {
                            _tmpTitle = _stmt.getText(_columnIndexOfTitle)
                        }
                        val _tmpSenderName: String?
                        if (_stmt.isNull(_columnIndexOfSenderName)) {
                            _tmpSenderName = null
                        } else {
                            _tmpSenderName = _stmt.getText(_columnIndexOfSenderName)
                        }
                        val _tmpCreated: Long?
                        if (_stmt.isNull(_columnIndexOfCreated)) {
                            _tmpCreated = null
                        } else {
                            _tmpCreated = _stmt.getLong(_columnIndexOfCreated)
                        }
                        val _tmpModified: Long?
                        if (_stmt.isNull(_columnIndexOfModified)) {
                            _tmpModified = null
                        } else {
                            _tmpModified = _stmt.getLong(_columnIndexOfModified)
                        }
                        val _tmpUpdated: Long?
                        if (_stmt.isNull(_columnIndexOfUpdated)) {
                            _tmpUpdated = null
                        } else {
                            _tmpUpdated = _stmt.getLong(_columnIndexOfUpdated)
                        }
                        val _tmp: String?
                        if (_stmt.isNull(_columnIndexOfArticleTarget)) {
                            _tmp = null
                        } else {
                            _tmp = _stmt.getText(_columnIndexOfArticleTarget)
                        }
                        // The article target is stored as text and turned back into an
                        // ArticleTarget by the DAO's converters. A NULL column passes null in.
                        val _tmpArticleTarget: ArticleTarget?
                        _tmpArticleTarget = dao.converters.toArticleTarget(_tmp)
                        val _tmp_1: String?
                        if (_stmt.isNull(_columnIndexOfSenderTarget)) {
                            _tmp_1 = null
                        } else {
                            _tmp_1 = _stmt.getText(_columnIndexOfSenderTarget)
                        }
                        val _tmpSenderTarget: ArticleTarget?
                        _tmpSenderTarget = dao.converters.toArticleTarget(_tmp_1)
                        // A new column needs an index lookup, a read and a place in this call, in
                        // the constructor's order, in both branches.
                        _result = WikiArticleWidget(_tmpArticleId,_tmpWidgetId,_tmpTitle,_tmpSenderName,_tmpCreated,_tmpModified,_tmpUpdated,_tmpArticleTarget,_tmpSenderTarget)
                    } else {
                        // error throws IllegalStateException, so mode 0 never returns null. A
                        // caller asking for a widget that isn't stored gets the exception.
                        error("The query result was empty, but expected a single row to return a NON-NULL object of type <com.quaranix.messenger.android.io.persistence.`data`.WikiArticleWidget>.")
                    }
                    // Only the first row is read; any further rows with the same widgetId are left
                    // unread.
                    _result
                } finally {
                    // Runs on the normal return and on the thrown error alike, so the statement is
                    // closed in both cases.
                    _stmt.close()
                }
            }

            else -> {
                // Filters by the same widgetId as mode 0 and sorts by updated, newest first.
                // SQLite orders NULL below every value, so rows with updated 300, NULL and 100
                // come back as 300, 100, NULL.
                val _sql: String = "SELECT * FROM wiki_article_widget WHERE widgetId =? ORDER BY updated DESC"
                val _stmt: androidx.sqlite.SQLiteStatement = conn.prepare(_sql)
                try {
                    var _argIndex: Int = 1
                    _stmt.bindText(_argIndex, widgetId)
                    val _columnIndexOfArticleId: Int = getColumnIndexOrThrow(_stmt, "articleId")
                    val _columnIndexOfWidgetId: Int = getColumnIndexOrThrow(_stmt, "widgetId")
                    val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
                    val _columnIndexOfSenderName: Int = getColumnIndexOrThrow(_stmt, "senderName")
                    val _columnIndexOfCreated: Int = getColumnIndexOrThrow(_stmt, "created")
                    val _columnIndexOfModified: Int = getColumnIndexOrThrow(_stmt, "modified")
                    val _columnIndexOfUpdated: Int = getColumnIndexOrThrow(_stmt, "updated")
                    val _columnIndexOfArticleTarget: Int = getColumnIndexOrThrow(_stmt, "articleTarget")
                    val _columnIndexOfSenderTarget: Int = getColumnIndexOrThrow(_stmt, "senderTarget")
                    // Stays empty when no row matches, so this branch returns an empty list where
                    // mode 0 throws.
                    val _result: MutableList<WikiArticleWidget> = mutableListOf()
                    // Each step moves to the next matching row until step returns false.
                    while (_stmt.step()) {
                        val _item: WikiArticleWidget
                        // Uses the same per-column reads as mode 0, with _tmp_2 and _tmp_3 in
                        // place of _tmp and _tmp_1.
                        val _tmpArticleId: String
                        _tmpArticleId = _stmt.getText(_columnIndexOfArticleId)
                        val _tmpWidgetId: String
                        _tmpWidgetId = _stmt.getText(_columnIndexOfWidgetId)
                        val _tmpTitle: String?
                        if (_stmt.isNull(_columnIndexOfTitle)) {
                            _tmpTitle = null
                        } else {
                            _tmpTitle = _stmt.getText(_columnIndexOfTitle)
                        }
                        val _tmpSenderName: String?
                        if (_stmt.isNull(_columnIndexOfSenderName)) {
                            _tmpSenderName = null
                        } else {
                            _tmpSenderName = _stmt.getText(_columnIndexOfSenderName)
                        }
                        val _tmpCreated: Long?
                        if (_stmt.isNull(_columnIndexOfCreated)) {
                            _tmpCreated = null
                        } else {
                            _tmpCreated = _stmt.getLong(_columnIndexOfCreated)
                        }
                        val _tmpModified: Long?
                        if (_stmt.isNull(_columnIndexOfModified)) {
                            _tmpModified = null
                        } else {
                            _tmpModified = _stmt.getLong(_columnIndexOfModified)
                        }
                        val _tmpUpdated: Long?
                        if (_stmt.isNull(_columnIndexOfUpdated)) {
                            _tmpUpdated = null
                        } else {
                            _tmpUpdated = _stmt.getLong(_columnIndexOfUpdated)
                        }
                        val _tmp_2: String?
                        if (_stmt.isNull(_columnIndexOfArticleTarget)) {
                            _tmp_2 = null
                        } else {
                            _tmp_2 = _stmt.getText(_columnIndexOfArticleTarget)
                        }
                        val _tmpArticleTarget: ArticleTarget?
                        _tmpArticleTarget = dao.converters.toArticleTarget(_tmp_2)
                        val _tmp_3: String?
                        if (_stmt.isNull(_columnIndexOfSenderTarget)) {
                            _tmp_3 = null
                        } else {
                            _tmp_3 = _stmt.getText(_columnIndexOfSenderTarget)
                        }
                        val _tmpSenderTarget: ArticleTarget?
                        _tmpSenderTarget = dao.converters.toArticleTarget(_tmp_3)
                        _item = WikiArticleWidget(_tmpArticleId,_tmpWidgetId,_tmpTitle,_tmpSenderName,_tmpCreated,_tmpModified,_tmpUpdated,_tmpArticleTarget,_tmpSenderTarget)
                        _result.add(_item)
                    }
                    _result
                } finally {
                    // Closed in finally, so a failing column read or converter call still releases
                    // the statement.
                    _stmt.close()
                }
            }
        }
    }

}
