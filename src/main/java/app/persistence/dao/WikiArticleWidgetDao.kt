/*
 * Writes WikiArticleWidget rows, each call in a blocking, writable transaction through
 * performBlocking. Single items go through WidgetUpsertCallback and lists through
 * ListDeleteCallback, and the integer mode decides the result. For single items, 0 discards it, 1
 * is cast to a row id and 2 to the item. For lists, 0 gives the ids and 1 gives the items.
 */
package app.persistence.dao

import com.quaranix.messenger.android.io.persistence.data.WikiArticleWidget
import app.persistence.BaseDao
import app.persistence.Converters
import androidx.room.util.performBlocking

class WikiArticleWidgetDao(
    val __db: androidx.room.RoomDatabase
) : BaseDao<WikiArticleWidget>() {
    val converters: Converters = Converters(27)
    val insertAdapter: MultiTableInsertAdapter = MultiTableInsertAdapter(this, 26)
    val removeAdapter: EntityUpdateAdapter2 = EntityUpdateAdapter2(this, 26)

    // Delegates to the base implementation
    fun insertAndReturnInTx(item: WikiArticleWidget, sqlite: androidx.sqlite.SQLiteConnection) {
        super.insertAndReturn(item)
    }
    // Delegates to the base implementation
    fun insertAllAndReturnInTx(items: List<WikiArticleWidget>, sqlite: androidx.sqlite.SQLiteConnection) {
        super.insertAllAndReturn(items)
    }
    public override fun insert(item: WikiArticleWidget) {
        performBlocking(__db, false, true, WidgetUpsertCallback(this, item, 0))
    }
    public override fun insertAll(item: ArrayList<WikiArticleWidget>) {
        // Shares the id-returning path and drops the ids, so a list insert behaves exactly like
        // insertAllAndReturnIds.
        insertAllAndReturnIds(item)
    }
    public override fun insertAndReturn(item: WikiArticleWidget): WikiArticleWidget = performBlocking(__db, false, true, WidgetUpsertCallback(this, item, 2)) as WikiArticleWidget
    public override fun insertAllAndReturn(items: List<WikiArticleWidget>): List<WikiArticleWidget> = performBlocking(__db, false, true, ListDeleteCallback(this, items, 1)) as List<WikiArticleWidget>

    public override fun insertAndReturnId(item: WikiArticleWidget): Long = performBlocking(__db, false, true, WidgetUpsertCallback(this, item, 1)) as Long
    public override fun insertAllAndReturnIds(items: List<WikiArticleWidget>): List<Long> = performBlocking(__db, false, true, ListDeleteCallback(this, items, 0)) as List<Long>

    /** Updates the item's row (the upserts of BaseDao fall back on it for rows that are there already). */
    override fun update(item: WikiArticleWidget) {
        // The item is written through removeAdapter within its own transaction.
        androidx.room.util.performBlocking(__db, false, true) { connection: androidx.sqlite.SQLiteConnection -> removeAdapter.handle(connection, item) }
    }
}
