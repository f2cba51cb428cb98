/*
 * Room DAO for Attachment2 rows that fills in BaseDao's generic hooks. Every write runs through
 * performBlocking as a non-read-only transaction; single items are handed to AttachmentTask, with
 * a kind choosing the operation, while lists go straight to insertAdapter.
 */
package app.persistence.dao

import androidx.room.RoomDatabase
import androidx.sqlite.SQLiteConnection
import app.data.Attachment2
import app.persistence.BaseDao
import app.persistence.Converters as TypeMapper
import androidx.room.util.performBlocking

class NewsItemDao(val database: RoomDatabase) : BaseDao<Any?>() {
    val typeMapper = TypeMapper(27)
    val insertAdapter = MultiTableInsertAdapter(this, 2)
    val rowAdapter = EntityDeleteOrUpdateAdapter(0)
    val upsertAdapter = EntityUpdateAdapter2(this, 2)

    override fun insertItem(item: Any?) {
        val v = item as Attachment2
        // Uses the same task kind as getItemRowId but drops the returned row id.
        performBlocking(database, false, true, AttachmentTask(this, v, 3))
    }

    override fun insertItems(item: ArrayList<Any?>) {
        performBlocking(database, false, true, { connection: SQLiteConnection -> insertAdapter.insertAndReturnIdsList(connection, item) })
    }

    override fun upsertItem(item: Any?): Any? {
        val v = item as Attachment2
        // The task's result is cast to Attachment2?, so a null result comes back as null.
        return performBlocking(database, false, true, AttachmentTask(this, v, 1)) as Attachment2?
    }

    override fun getItemId(item: Any?): Int {
        val v = item as Attachment2
        // The result of task kind 0 is narrowed to Int; a null result fails the cast to Number.
        return (performBlocking(database, false, true, AttachmentTask(this, v, 0)) as Number).toInt()
    }

    override fun getItemRowId(item: Any?): Long {
        val v = item as Attachment2
        return (performBlocking(database, false, true, AttachmentTask(this, v, 3)) as Number).toLong()
    }

    override fun upsertItems(items: List<Any?>): List<Any?>? {
        // Returns the ids produced by insertAdapter, not the items.
        return performBlocking(database, false, true, { connection: SQLiteConnection -> insertAdapter.insertAndReturnIdsList(connection, items) }) as List<Any?>?
    }

    /**
     * Calling super here skips this class's upsertItem override, which would start another
     * performBlocking call.
     */
    private fun superUpsertItem(item: Any?): Any? = super.upsertItem(item)

    companion object {
        /** Runs the inherited [upsertItem] inside an open transaction. */
        @JvmStatic
        fun callSuperUpsertItem(dao: NewsItemDao, item: Attachment2, connection: SQLiteConnection) {
            dao.superUpsertItem(item)
        }
    }

    /** Updates the item's row (the upserts of BaseDao fall back on it for rows that are there already). */
    override fun update(item: Any?) {
        // A null item fails the cast inside the transaction, before upsertAdapter sees it.
        androidx.room.util.performBlocking(database, false, true) { connection: androidx.sqlite.SQLiteConnection -> upsertAdapter.handle(connection, item as Any) }
    }
}
