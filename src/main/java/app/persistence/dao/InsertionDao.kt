/*
 * Runs writes for the attachment_download table. Each write is wrapped in Room's performBlocking
 * with read-only false and in-transaction true, so every call blocks the caller until its own
 * transaction finishes. All inserts go through insert adapter index 0.
 */
package app.persistence.dao

import androidx.sqlite.SQLiteConnection
import androidx.room.RoomDatabase
import app.persistence.BaseDao
import java.util.ArrayList

class InsertionDao(
    __db: RoomDatabase
) : BaseDao<Nothing>() {
    val database: RoomDatabase = __db
    val insertAdapter = EntityInsertAdapter2(0)
    val deleteOrUpdateAdapter = EntityDeleteOrUpdateAdapter(1)

    public override fun insert(item: Nothing) {
        val block = { connection: SQLiteConnection -> insertAdapter.insert(connection, item as Any) }

        androidx.room.util.performBlocking(database, false, true, block)
    }

    public fun insertList(item: ArrayList<Nothing>) {
        val block = { connection: SQLiteConnection -> insertAdapter.insert(connection, item as Iterable<Any>) }

        androidx.room.util.performBlocking(database, false, true, block)
    }

    public override fun insertAndReturnId(item: Nothing): Long {
        val block = { connection: SQLiteConnection -> insertAdapter.insertAndReturnId(connection, item) }
        // performBlocking returns the block's result untyped, so it is cast to Number and then
        // widened to Long.
        return (androidx.room.util.performBlocking(database, false, true, block) as Number).toLong()
    }

    public override fun insertAndReturnIds(items: List<Nothing>): List<Long> {
        val block = { connection: SQLiteConnection -> insertAdapter.insertAndReturnIdsList(connection, items) }
        return androidx.room.util.performBlocking(database, false, true, block) as List<Long>
    }

    /** Drops every stored download transfer. */
    fun deleteAll() {
        // The statement is stepped once inside use, which closes it even when step throws. An
        // empty table is not an error.
        androidx.room.util.performBlocking(database, false, true) { connection: SQLiteConnection ->
            connection.prepare("DELETE FROM `attachment_download`").use { it.step() }
        }
    }
}
