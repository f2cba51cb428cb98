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
    val insertAdapter: InsertAdapter = InsertAdapter(8)

    val updateAdapter: UpdateAdapter = UpdateAdapter(10)

    override fun insertAndReturn(item: Cursor2): Cursor2 {
        // Every operation runs through the same helper with identical flags, so single and batch
        // writes behave alike inside a transaction.
        val callback = NewsInsertCallback(this, item, 0)
        return androidx.room.util.performBlocking(database, false, true, callback) as Cursor2
    }

    /**
     * Insert the object in database
     * @param item: object to be inserted
     * @return rowId for inserted item
     */
    override fun insertAndReturnId(item: Cursor2): Long {
        val callback = NewsInsertCallback(this, item, 2)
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
        val callback = DaoCallback(0, this, items)
        return androidx.room.util.performBlocking(database, false, true, callback) as List<Long?>
    }

    override fun insert(item: Cursor2) {
        val callback = NewsInsertCallback(this, item, 1)
        androidx.room.util.performBlocking(database, false, true, callback)
    }

    override fun insertAll(item: ArrayList<Cursor2>) {
        // The batch insert uses DaoBatchCallback kind 29, which is separate from the DaoCallback
        // kinds.
        val callback = DaoBatchCallback(29, this, item)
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

}
