package app.persistence.dao

import androidx.room.coroutines.createFlow

import com.quaranix.messenger.android.io.model.receive.LikeCountResponse
import app.data.NewsItem
import app.persistence.BaseDao
import app.persistence.Converters
import androidx.room.util.performBlocking
import androidx.sqlite.SQLiteConnection
import androidx.room.util.appendPlaceholders
import androidx.room.util.getTotalChangedRows
import android.database.Cursor
import androidx.paging.DataSource
import androidx.room.RoomSQLiteQuery
import androidx.room.paging.LimitOffsetDataSource

class LikeCountDao(
    val __db: androidx.room.RoomDatabase
) : BaseDao<NewsItem>(),
    app.content.LikeCountDao,
    AttachmentDownload {
    val converters: Converters = Converters(27)
    val insertAdapter: MultiTableInsertAdapter = MultiTableInsertAdapter(this, 18)
    val removeAdapter: EntityUpdateAdapter2 = EntityUpdateAdapter2(this, 18)

    // Delegates to the base implementation
    fun insertAndReturnInTx(item: NewsItem, sqlite: androidx.sqlite.SQLiteConnection) {
        super.insertAndReturn(item)
    }

    // Delegates to the base implementation
    fun insertAllAndReturnInTx(items: ArrayList<NewsItem>, sqlite: androidx.sqlite.SQLiteConnection) {
        super.insertAllAndReturn(items)
    }

    public override fun insert(item: NewsItem) {
        performBlocking(__db, false, true, InsertNewsCallback(this, item, 1))
    }

    public override fun insertAll(item: ArrayList<NewsItem>) {
        performBlocking(__db, false, true, ClearTask(this,item, 0))
    }

    public override fun insertAndReturn(item: NewsItem): NewsItem = performBlocking(__db, false, true, InsertNewsCallback(this,item, 2)) as NewsItem

    /**
     * The list is copied into an ArrayList, so any List implementation can be passed.
     */
    public override fun insertAllAndReturn(items: List<NewsItem>): List<NewsItem> = performBlocking(__db, false, true, ClearTask(this, ArrayList(items), 1)) as List<NewsItem>

    /**
     * Delegates to the nullable-likes variant with the same id.
     */
    public override fun updateLikeCount(id: String, likes: LikeCountResponse): Int = updateLikeCountById(id, likes)

    public override fun setNotificationSubscription(id: String, subscribed: Boolean) {
        performBlocking(__db, false, true, FlagUpdateAction(subscribed, id, 4))
    }

    public override fun insertAndReturnId(item: NewsItem): Long = performBlocking(__db, false, true, InsertNewsCallback(this,item, 0)) as Long

    public override fun insertAllAndReturnIds(items: List<NewsItem>): List<Long> = performBlocking(__db, false, true) { connection: SQLiteConnection -> insertAdapter.insertAndReturnIdsList(connection, items) }

    public fun updateLikeCountById(id: String, likes: LikeCountResponse?): Int = performBlocking(__db, false, true) { connection: SQLiteConnection ->
        connection.prepare("UPDATE news SET likeCountResponse = ? WHERE id = ?").use { statement ->
            val json = converters.likeCountToJson(likes)
            if (json == null) statement.bindNull(1) else statement.bindText(1, json)
            statement.bindText(2, id)
            statement.step()
        }
        getTotalChangedRows(connection)
    }

    /**
     * Re-queries whenever the news table changes. Unlike the observers in AppResponseDao, this
     * flow does not drop repeated equal results.
     */
    public fun observeNews(id: String, filterFiles: Boolean) = createFlow(__db, false, arrayOf<String>("news"),NewsQuery(id, filterFiles, this, 1))

    /**
     * The statement needs one ? per id after the leading subscription placeholder. An empty list
     * gives "IN ()", which matches no rows.
     */
    public fun updateSubscribedForNotifications(ids: List<String>) {
        val builder = StringBuilder()
        builder.append("UPDATE news SET subscribedForNotifications = ? WHERE id IN (")
        // one placeholder per id
        appendPlaceholders(builder, ids.size)
        val sql = builder.append(")").toString()
        performBlocking(__db, false, true) { connection: SQLiteConnection ->
            connection.prepare(sql).use { statement ->
                statement.bindLong(1, 1L)
                ids.forEachIndexed { index, id -> statement.bindText(index + 2, id) }
                statement.step()
            }
        }
    }

    /** The ids of the stored articles. */
    public fun getIds(): List<String> = performBlocking(__db, true, false) { connection: SQLiteConnection ->
        connection.prepare("SELECT id FROM news").use { statement ->
            val ids = mutableListOf<String>()
            while (statement.step()) ids.add(statement.getText(0))
            ids
        }
    }

    /** The stored like state of the article, or null when it is not stored. */
    public fun getLikeCountById(id: String): LikeCountResponse? = performBlocking(__db, true, false) { connection: SQLiteConnection ->
        connection.prepare("SELECT likeCountResponse FROM news WHERE id = ?").use { statement ->
            statement.bindText(1, id)
            if (statement.step() && !statement.isNull(0)) converters.toLikeCountResponse(statement.getText(0)) else null
        }
    }

    /** Marks whether the article's content can be translated on demand. */
    public fun setTranslatable(id: String, isTranslatable: Boolean) =
        write("UPDATE news SET isContentTranslatable = ? WHERE id = ?", if (isTranslatable) 1L else 0L, id)

    public fun updateTitleTranslation(translation: String?, id: String, appId: String?) =
        write("UPDATE news SET titleTranslation = ? WHERE id = ? AND appId IS ?", translation, id, appId)

    public fun updateTeaserTranslation(translation: String?, id: String, appId: String?) =
        write("UPDATE news SET teaserTranslation = ? WHERE id = ? AND appId IS ?", translation, id, appId)

    /** Shows the article in its translation (true) or in its original language (false). */
    public fun updateContentTranslation(id: String, isTranslationDisplayed: Boolean, appId: String?) =
        write("UPDATE news SET isTranslationDisplayed = ? WHERE id = ? AND appId IS ?", if (isTranslationDisplayed) 1L else 0L, id, appId)

    public fun updateCommentsCountFromServer(commentCount: Int, id: String) =
        write("UPDATE news SET commentCount = ? WHERE id = ?", commentCount.toLong(), id)

    /**
     * Refreshes the stored article [id] of the news list of [newsTabType] (its personalFeedItem, 0 or 1): the row is
     * written back unchanged, so the list and the article's readers, which follow the news table, read it again.
     */
    public fun cacheRefresh(newsTabType: Int, id: String) =
        write("UPDATE news SET id = id WHERE id = ? AND personalFeedItem = ?", id, newsTabType.toLong())

    /** Runs one UPDATE of the news table with its values bound in order (text, numbers or NULL); gives the rows changed. */
    private fun write(sql: String, vararg args: Any?): Int = performBlocking(__db, false, true) { connection: SQLiteConnection ->
        connection.prepare(sql).use { statement ->
            args.forEachIndexed { index, value ->
                when (value) {
                    null -> statement.bindNull(index + 1)
                    is Long -> statement.bindLong(index + 1, value)
                    else -> statement.bindText(index + 1, value.toString())
                }
            }
            statement.step()
        }
        getTotalChangedRows(connection)
    }

    /**
     * The selection of a news list's rows: an app's articles ([loadPerApp]) or home's. The article's
     * reader (NewsViewModel) finds a row by its list's loadPerApp as personalFeedItem, so rows are stored under it.
     */
    private fun newsListWhere(loadPerApp: Boolean) = if (loadPerApp) "personalFeedItem = 1 AND appId = ?" else "personalFeedItem = 0"

    /** The stored articles of a news list, newest first, a page at a time; a change of the news table reloads it. */
    public fun newsDataSource(loadPerApp: Boolean, appId: String): DataSource.Factory<Int, NewsItem> = object : DataSource.Factory<Int, NewsItem>() {
        override fun create(): DataSource<Int, NewsItem> {
            val query = RoomSQLiteQuery.acquire("SELECT id FROM news WHERE ${newsListWhere(loadPerApp)} ORDER BY publishDate DESC", if (loadPerApp) 1 else 0)
            if (loadPerApp) query.bindString(1, appId)
            return object : LimitOffsetDataSource<NewsItem>(__db, query, false, "news") {
                override fun convertRows(cursor: Cursor): List<NewsItem> {
                    val ids = ArrayList<String>()
                    while (cursor.moveToNext()) ids.add(cursor.getString(0))
                    return ids.mapNotNull { id -> performBlocking(__db, true, false, NewsQuery(id, loadPerApp, this@LikeCountDao, 1)) as NewsItem? }
                }
            }
        }
    }

    /** How many articles a news list holds. */
    public fun countNews(loadPerApp: Boolean, appId: String): Int = performBlocking(__db, true, false) { connection: SQLiteConnection ->
        connection.prepare("SELECT COUNT(*) FROM news WHERE ${newsListWhere(loadPerApp)}").use { statement ->
            if (loadPerApp) statement.bindText(1, appId)
            if (statement.step()) statement.getLong(0).toInt() else 0
        }
    }

    /** Removes the articles of a news list; gives the rows removed. */
    public fun clearNews(loadPerApp: Boolean, appId: String): Int = performBlocking(__db, false, true) { connection: SQLiteConnection ->
        connection.prepare("DELETE FROM news WHERE ${newsListWhere(loadPerApp)}").use { statement ->
            if (loadPerApp) statement.bindText(1, appId)
            statement.step()
        }
        getTotalChangedRows(connection)
    }

    /** Updates the item's row (the upserts of BaseDao fall back on it for rows that are there already). */
    override fun update(item: NewsItem) {
        androidx.room.util.performBlocking(__db, false, true) { connection: androidx.sqlite.SQLiteConnection -> removeAdapter.handle(connection, item) }
    }
}
