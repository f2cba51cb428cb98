/*
 * Maps rows of the latest_blog_article table for one widget into ArticleModel objects, as a block
 * run on a connection that the caller supplies. Kind 0 returns every row of the widget as a list,
 * latest publishDate first. Any other kind returns a single ArticleModel and throws when the
 * widget has no row. Both branches resolve column positions by name first, then read each row the
 * same way. Four text columns are taken as they are, nullable columns become null or a value, and
 * three target columns are turned into ArticleTarget by the dao's converter, which must not yield
 * null.
 */
package app.persistence.dao

import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteConnection
import app.data.ArticleModel
import app.data.ArticleTarget

/**
 * Reads the latest blog articles of a widget: [kind] 0 returns every row, any other kind
 * expects exactly one row.
 */
class LatestBlogArticleQuery(
    val widgetId: String,
    val dao: LatestBlogArticleDao,
    val kind: Int,
) : (SQLiteConnection) -> Any? {
    /**
     * Each branch closes its statement in finally, whether the read returns or throws, so a row
     * that fails to map does not leave the statement open.
     */
    override fun invoke(connection: SQLiteConnection): Any? {
        // Only 0 selects the list read. Every other value, negative ones included, takes the
        // single-row read.
        when (kind) {
            0 -> {
                // SQLite sorts NULL below every value, so with DESC the rows without a publishDate
                // come last. For example, publish dates 500, NULL and 300 come back as 500, 300,
                // NULL. Rows with equal dates have no defined order among themselves.
                val _stmt = connection.prepare("SELECT * FROM latest_blog_article WHERE widgetId =? ORDER BY publishDate DESC")
                try {
                    var _argIndex = 1
                    // widgetId is bound as text to the only placeholder. A widget with no rows
                    // gives an empty list, not an error.
                    _stmt.bindText(_argIndex, widgetId)
                    // Positions are looked up by name once per query, before the loop, so the
                    // mapping does not depend on the table's column order. A missing column makes
                    // getColumnIndexOrThrow throw before any row is read.
                    val _columnIndexOfArticleId: Int = getColumnIndexOrThrow(_stmt, "articleId")
                    val _columnIndexOfWidgetId: Int = getColumnIndexOrThrow(_stmt, "widgetId")
                    val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
                    val _columnIndexOfSenderName: Int = getColumnIndexOrThrow(_stmt, "senderName")
                    val _columnIndexOfPublishDate: Int = getColumnIndexOrThrow(_stmt, "publishDate")
                    val _columnIndexOfPublished: Int = getColumnIndexOrThrow(_stmt, "published")
                    val _columnIndexOfCreated: Int = getColumnIndexOrThrow(_stmt, "created")
                    val _columnIndexOfModified: Int = getColumnIndexOrThrow(_stmt, "modified")
                    val _columnIndexOfTeaserImageWideFileId: Int = getColumnIndexOrThrow(_stmt, "teaserImageWideFileId")
                    val _columnIndexOfTeaserImageWideSenderId: Int = getColumnIndexOrThrow(_stmt, "teaserImageWideSenderId")
                    val _columnIndexOfAppDisplayName: Int = getColumnIndexOrThrow(_stmt, "appDisplayName")
                    val _columnIndexOfArticleTarget: Int = getColumnIndexOrThrow(_stmt, "articleTarget")
                    val _columnIndexOfAppTarget: Int = getColumnIndexOrThrow(_stmt, "appTarget")
                    val _columnIndexOfSenderTarget: Int = getColumnIndexOrThrow(_stmt, "senderTarget")
                    val _columnIndexOfTeaserText: Int = getColumnIndexOrThrow(_stmt, "teaserText")
                    // Rows are appended in the order SELECT returns them, so the list keeps the
                    // publishDate ordering.
                    val _result = mutableListOf<ArticleModel>()
                    // Each step moves to the next row, and false after the last row ends the loop.
                    while (_stmt.step()) {
                        val _item: ArticleModel
                        val _tmpArticleId: String
                        // articleId, widgetId, title and senderName are read with getText and no
                        // NULL check, so these four columns are treated as always holding a value.
                        _tmpArticleId = _stmt.getText(_columnIndexOfArticleId)
                        val _tmpWidgetId: String
                        _tmpWidgetId = _stmt.getText(_columnIndexOfWidgetId)
                        val _tmpTitle: String
                        _tmpTitle = _stmt.getText(_columnIndexOfTitle)
                        val _tmpSenderName: String
                        _tmpSenderName = _stmt.getText(_columnIndexOfSenderName)
                        // The four time columns map to nullable Longs. A NULL column becomes null
                        // rather than 0, so a missing time stays distinct from a stored zero.
                        val _tmpPublishDate: Long?
                        if (_stmt.isNull(_columnIndexOfPublishDate)) {
                            _tmpPublishDate = null
                        } else {
                            _tmpPublishDate = _stmt.getLong(_columnIndexOfPublishDate)
                        }
                        val _tmpPublished: Long?
                        if (_stmt.isNull(_columnIndexOfPublished)) {
                            _tmpPublished = null
                        } else {
                            _tmpPublished = _stmt.getLong(_columnIndexOfPublished)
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
                        // The two image ids and the display name are optional text, passed through
                        // as null when their column is NULL.
                        val _tmpTeaserImageWideFileId: String?
                        if (_stmt.isNull(_columnIndexOfTeaserImageWideFileId)) {
                            _tmpTeaserImageWideFileId = null
                        } else {
                            _tmpTeaserImageWideFileId = _stmt.getText(_columnIndexOfTeaserImageWideFileId)
                        }
                        val _tmpTeaserImageWideSenderId: String?
                        if (_stmt.isNull(_columnIndexOfTeaserImageWideSenderId)) {
                            _tmpTeaserImageWideSenderId = null
                        } else {
                            _tmpTeaserImageWideSenderId =
                                _stmt.getText(_columnIndexOfTeaserImageWideSenderId)
                        }
                        val _tmpAppDisplayName: String?
                        if (_stmt.isNull(_columnIndexOfAppDisplayName)) {
                            _tmpAppDisplayName = null
                        } else {
                            _tmpAppDisplayName = _stmt.getText(_columnIndexOfAppDisplayName)
                        }
                        // The target column is first read as raw text, or null for NULL, and only
                        // then handed to the converter.
                        val _tmp: String?
                        if (_stmt.isNull(_columnIndexOfArticleTarget)) {
                            _tmp = null
                        } else {
                            _tmp = _stmt.getText(_columnIndexOfArticleTarget)
                        }
                        val _tmpArticleTarget: ArticleTarget?
                        _tmpArticleTarget = dao.__converter.toArticleTarget(_tmp)
                        // A null from the converter makes error() throw IllegalStateException.
                        // That ends the whole query, including the rows already collected, because
                        // a single bad row is never skipped.
                        if (_tmpArticleTarget == null) {
                            error("Expected NON-NULL 'com.quaranix.messenger.android.io.persistence.`data`.ArticleTarget', but it was NULL.")
                        }
                        // appTarget goes through the same read, convert and null check steps as
                        // articleTarget.
                        val _tmp_2: String?
                        if (_stmt.isNull(_columnIndexOfAppTarget)) {
                            _tmp_2 = null
                        } else {
                            _tmp_2 = _stmt.getText(_columnIndexOfAppTarget)
                        }
                        val _tmpAppTarget: ArticleTarget?
                        _tmpAppTarget = dao.__converter.toArticleTarget(_tmp_2)
                        if (_tmpAppTarget == null) {
                            error("Expected NON-NULL 'com.quaranix.messenger.android.io.persistence.`data`.ArticleTarget', but it was NULL.")
                        }
                        val _tmp_3: String?
                        if (_stmt.isNull(_columnIndexOfSenderTarget)) {
                            _tmp_3 = null
                        } else {
                            _tmp_3 = _stmt.getText(_columnIndexOfSenderTarget)
                        }
                        val _tmpSenderTarget: ArticleTarget?
                        _tmpSenderTarget = dao.__converter.toArticleTarget(_tmp_3)
                        if (_tmpSenderTarget == null) {
                            error("Expected NON-NULL 'com.quaranix.messenger.android.io.persistence.`data`.ArticleTarget', but it was NULL.")
                        }
                        // teaserText is optional and stays null when the column is NULL.
                        val _tmpTeaserText: String?
                        if (_stmt.isNull(_columnIndexOfTeaserText)) {
                            _tmpTeaserText = null
                        } else {
                            _tmpTeaserText = _stmt.getText(_columnIndexOfTeaserText)
                        }
                        // The arguments are positional and follow the order of the column lookups.
                        // Reordering ArticleModel's parameters means reordering this call in both
                        // branches.
                        _item = ArticleModel(
                            _tmpArticleId,
                            _tmpWidgetId,
                            _tmpTitle,
                            _tmpSenderName,
                            _tmpPublishDate,
                            _tmpPublished,
                            _tmpCreated,
                            _tmpModified,
                            _tmpTeaserImageWideFileId,
                            _tmpTeaserImageWideSenderId,
                            _tmpAppDisplayName,
                            _tmpArticleTarget,
                            _tmpAppTarget,
                            _tmpSenderTarget,
                            _tmpTeaserText,
                        )
                        // Only fully mapped rows reach the list, because any failed check above
                        // has already thrown.
                        _result.add(_item)
                    }
                    // Returns the collected list once step reports no more rows, and the finally
                    // block below still closes the statement.
                    return _result
                } finally {
                    _stmt.close()
                }
            }

            else -> {
                // There is no ORDER BY and step is called only once. When a widget has several
                // rows, the one returned is whichever SQLite yields first, and the others are
                // ignored.
                val _stmt = connection.prepare("SELECT * FROM latest_blog_article WHERE widgetId =?")
                try {
                    var _argIndex = 1
                    // The same single text parameter as in the list branch, bound at index 1.
                    _stmt.bindText(_argIndex, widgetId)
                    // Positions are resolved by name here too, so a missing column throws before
                    // the row check.
                    val _columnIndexOfArticleId: Int = getColumnIndexOrThrow(_stmt, "articleId")
                    val _columnIndexOfWidgetId: Int = getColumnIndexOrThrow(_stmt, "widgetId")
                    val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
                    val _columnIndexOfSenderName: Int = getColumnIndexOrThrow(_stmt, "senderName")
                    val _columnIndexOfPublishDate: Int = getColumnIndexOrThrow(_stmt, "publishDate")
                    val _columnIndexOfPublished: Int = getColumnIndexOrThrow(_stmt, "published")
                    val _columnIndexOfCreated: Int = getColumnIndexOrThrow(_stmt, "created")
                    val _columnIndexOfModified: Int = getColumnIndexOrThrow(_stmt, "modified")
                    val _columnIndexOfTeaserImageWideFileId: Int = getColumnIndexOrThrow(_stmt, "teaserImageWideFileId")
                    val _columnIndexOfTeaserImageWideSenderId: Int = getColumnIndexOrThrow(_stmt, "teaserImageWideSenderId")
                    val _columnIndexOfAppDisplayName: Int = getColumnIndexOrThrow(_stmt, "appDisplayName")
                    val _columnIndexOfArticleTarget: Int = getColumnIndexOrThrow(_stmt, "articleTarget")
                    val _columnIndexOfAppTarget: Int = getColumnIndexOrThrow(_stmt, "appTarget")
                    val _columnIndexOfSenderTarget: Int = getColumnIndexOrThrow(_stmt, "senderTarget")
                    val _columnIndexOfTeaserText: Int = getColumnIndexOrThrow(_stmt, "teaserText")
                    // Each branch of the if below assigns this exactly once, and the else branch
                    // throws, so a returned value is never null despite the nullable type.
                    val _result: ArticleModel?
                    if (_stmt.step()) {
                        val _tmpArticleId: String
                        _tmpArticleId = _stmt.getText(_columnIndexOfArticleId)
                        val _tmpWidgetId: String
                        _tmpWidgetId = _stmt.getText(_columnIndexOfWidgetId)
                        val _tmpTitle: String
                        _tmpTitle = _stmt.getText(_columnIndexOfTitle)
                        val _tmpSenderName: String
                        _tmpSenderName = _stmt.getText(_columnIndexOfSenderName)
                        // As in the list branch, a NULL time column maps to null, not 0.
                        val _tmpPublishDate: Long?
                        if (_stmt.isNull(_columnIndexOfPublishDate)) {
                            _tmpPublishDate = null
                        } else {
                            _tmpPublishDate = _stmt.getLong(_columnIndexOfPublishDate)
                        }
                        val _tmpPublished: Long?
                        if (_stmt.isNull(_columnIndexOfPublished)) {
                            _tmpPublished = null
                        } else {
                            _tmpPublished = _stmt.getLong(_columnIndexOfPublished)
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
                        val _tmpTeaserImageWideFileId: String?
                        if (_stmt.isNull(_columnIndexOfTeaserImageWideFileId)) {
                            _tmpTeaserImageWideFileId = null
                        } else {
                            _tmpTeaserImageWideFileId = _stmt.getText(_columnIndexOfTeaserImageWideFileId)
                        }
                        val _tmpTeaserImageWideSenderId: String?
                        if (_stmt.isNull(_columnIndexOfTeaserImageWideSenderId)) {
                            _tmpTeaserImageWideSenderId = null
                        } else {
                            _tmpTeaserImageWideSenderId =
                                _stmt.getText(_columnIndexOfTeaserImageWideSenderId)
                        }
                        val _tmpAppDisplayName: String?
                        if (_stmt.isNull(_columnIndexOfAppDisplayName)) {
                            _tmpAppDisplayName = null
                        } else {
                            _tmpAppDisplayName = _stmt.getText(_columnIndexOfAppDisplayName)
                        }
                        val _tmp: String?
                        if (_stmt.isNull(_columnIndexOfArticleTarget)) {
                            _tmp = null
                        } else {
                            _tmp = _stmt.getText(_columnIndexOfArticleTarget)
                        }
                        val _tmpArticleTarget: ArticleTarget?
                        _tmpArticleTarget = dao.__converter.toArticleTarget(_tmp)
                        if (_tmpArticleTarget == null) {
                            error("Expected NON-NULL 'com.quaranix.messenger.android.io.persistence.`data`.ArticleTarget', but it was NULL.")
                        }
                        val _tmp_2: String?
                        if (_stmt.isNull(_columnIndexOfAppTarget)) {
                            _tmp_2 = null
                        } else {
                            _tmp_2 = _stmt.getText(_columnIndexOfAppTarget)
                        }
                        val _tmpAppTarget: ArticleTarget?
                        _tmpAppTarget = dao.__converter.toArticleTarget(_tmp_2)
                        if (_tmpAppTarget == null) {
                            error("Expected NON-NULL 'com.quaranix.messenger.android.io.persistence.`data`.ArticleTarget', but it was NULL.")
                        }
                        val _tmp_3: String?
                        if (_stmt.isNull(_columnIndexOfSenderTarget)) {
                            _tmp_3 = null
                        } else {
                            _tmp_3 = _stmt.getText(_columnIndexOfSenderTarget)
                        }
                        val _tmpSenderTarget: ArticleTarget?
                        _tmpSenderTarget = dao.__converter.toArticleTarget(_tmp_3)
                        if (_tmpSenderTarget == null) {
                            error("Expected NON-NULL 'com.quaranix.messenger.android.io.persistence.`data`.ArticleTarget', but it was NULL.")
                        }
                        val _tmpTeaserText: String?
                        if (_stmt.isNull(_columnIndexOfTeaserText)) {
                            _tmpTeaserText = null
                        } else {
                            _tmpTeaserText = _stmt.getText(_columnIndexOfTeaserText)
                        }
                        // Same positional order as the list branch's constructor call.
                        _result = ArticleModel(
                            _tmpArticleId,
                            _tmpWidgetId,
                            _tmpTitle,
                            _tmpSenderName,
                            _tmpPublishDate,
                            _tmpPublished,
                            _tmpCreated,
                            _tmpModified,
                            _tmpTeaserImageWideFileId,
                            _tmpTeaserImageWideSenderId,
                            _tmpAppDisplayName,
                            _tmpArticleTarget,
                            _tmpAppTarget,
                            _tmpSenderTarget,
                            _tmpTeaserText,
                        )
                    } else {
                        // An empty result throws IllegalStateException instead of returning null,
                        // so this kind suits only widgets known to have a row.
                        error("The query result was empty, but expected a single row to return a NON-NULL object of type <com.quaranix.messenger.android.io.persistence.`data`.LatestBlogArticle>.")
                    }
                    // Reached only after a row was mapped, because the else branch above always
                    // throws.
                    return _result
                } finally {
                    // Closes the statement on both the return and the throw paths.
                    _stmt.close()
                }
            }
        }
    }
}
