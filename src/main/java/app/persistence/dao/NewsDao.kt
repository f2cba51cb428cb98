package app.persistence.dao

import androidx.room.RoomDatabase
import androidx.sqlite.SQLiteConnection
import app.persistence.BaseDao
import app.data.Cursor2

class NewsDao(__db: RoomDatabase) : BaseDao<Cursor2>() {

    val database: RoomDatabase = __db

    /**
     * The numbers passed to the adapters are fixed per DAO and are not shared between DAOs.
     */
    val insertAdapter: EntityInsertAdapter2 = EntityInsertAdapter2(8)

    val updateAdapter: EntityDeleteOrUpdateAdapter = EntityDeleteOrUpdateAdapter(10)

    override fun insertAndReturn(item: Cursor2): Cursor2 {
        // Every operation runs through the same helper with identical flags, so single and batch
        // writes behave alike inside a transaction.
        val callback = { connection: SQLiteConnection ->
            if (insertAdapter.insertAndReturnId(connection, item) == -1L) updateAdapter.handle(connection, item)
            item
        }
        return androidx.room.util.performBlocking(database, false, true, callback) as Cursor2
    }

    /**
     * Insert the object in database
     * @param item: object to be inserted
     * @return rowId for inserted item
     */
    override fun insertAndReturnId(item: Cursor2): Long {
        val callback = { connection: SQLiteConnection -> insertAdapter.insertAndReturnId(connection, item) }
        // The callback's result comes back untyped, so it is narrowed through Number to reach
        // Long.
        return (androidx.room.util.performBlocking(database, false, true, callback) as Number).toLong()
    }

    /**
     * Insert the object in database
     * @param items: list of objects to be inserted
     * @return list of rowId for inserted items
     */
    override fun insertAndReturnIds(items: List<Cursor2>): List<Long?> {
        val callback = { connection: SQLiteConnection -> insertAdapter.insertAndReturnIdsList(connection, items) }
        return androidx.room.util.performBlocking(database, false, true, callback) as List<Long?>
    }

    override fun insert(item: Cursor2) {
        val callback = { connection: SQLiteConnection -> insertAdapter.insert(connection, item) }
        androidx.room.util.performBlocking(database, false, true, callback)
    }

    override fun insertAll(item: ArrayList<Cursor2>) {
        // The batch insert uses DaoBatchCallback kind 29, which is separate from the DaoCallback
        // kinds.
        val callback = { connection: SQLiteConnection -> insertAdapter.insert(connection, item) }
        androidx.room.util.performBlocking(database, false, true, callback)
    }

    private fun superInsertAndReturn(item: Cursor2): Cursor2 = super.insertAndReturn(item)

    companion object {
        // Runs the inherited implementation inside the transaction opened by insertAndReturn.
        @JvmStatic
        fun insertItem(dao: NewsDao, item: Cursor2, connection: SQLiteConnection) {
            dao.superInsertAndReturn(item)
        }
    }

    /** Updates the item's row (the upserts of BaseDao fall back on it for rows that are there already). */
    override fun update(item: Cursor2) {
        androidx.room.util.performBlocking(database, false, true) { connection: androidx.sqlite.SQLiteConnection -> updateAdapter.handle(connection, item) }
    }

    /** Drops every channel's sync marker. */
    fun deleteAll() {
        androidx.room.util.performBlocking(database, false, true) { connection: androidx.sqlite.SQLiteConnection ->
            connection.prepare("DELETE FROM `messages_syncmarker`").use { it.step() }
        }
    }
}
