package app.persistence.dao

import androidx.room.RoomDatabase
import androidx.sqlite.SQLiteConnection
import app.persistence.BaseDao
import app.data.VideoPreviewData

class PageDao(__db: RoomDatabase) : BaseDao<VideoPreviewData>() {

    val database: RoomDatabase = __db

    /**
     * DaoCallback kinds 22 (update) and 23 (insert ids) cast their first argument to this class,
     * so both rely on these adapter properties.
     */
    val insertAdapter: EntityInsertAdapter2 = EntityInsertAdapter2(16)

    val updateAdapter: EntityDeleteOrUpdateAdapter = EntityDeleteOrUpdateAdapter(18)

    override fun insertAndReturn(item: VideoPreviewData): VideoPreviewData {
        // kind 2 falls into the else branch of PageInsertCallback, which calls insertItem so the
        // inherited insert runs inside this transaction.
        val callback = PageInsertCallback(this, item, 2)
        return androidx.room.util.performBlocking(database, false, true, callback) as VideoPreviewData
    }

    /**
     * Insert the object in database
     * @param item: object to be inserted
     * @return rowId for inserted item
     */
    override fun insertAndReturnId(item: VideoPreviewData): Long {
        val callback = PageInsertCallback(this, item, 1)
        return (androidx.room.util.performBlocking(database, false, true, callback) as Number).toLong()
    }

    /**
     * Insert the object in database
     * @param items: list of objects to be inserted
     * @return list of rowId for inserted items
     */
    override fun insertAndReturnIds(items: List<VideoPreviewData>): List<Long?> {
        val callback = { connection: SQLiteConnection -> insertAdapter.insertAndReturnIdsList(connection, items) }
        return androidx.room.util.performBlocking(database, false, true, callback) as List<Long?>
    }

    override fun insert(item: VideoPreviewData) {
        val callback = PageInsertCallback(this, item, 0)
        androidx.room.util.performBlocking(database, false, true, callback)
    }

    override fun insertAll(item: ArrayList<VideoPreviewData>) {
        // insertAll inserts every item.
        val callback = { connection: SQLiteConnection -> insertAdapter.insertAndReturnIdsList(connection, item) }
        androidx.room.util.performBlocking(database, false, true, callback)
    }

    /**
     * This bridge exists so the companion can reach the superclass implementation, which it cannot
     * call directly.
     */
    private fun superInsertAndReturn(item: VideoPreviewData): VideoPreviewData = super.insertAndReturn(item)

    companion object {
        // Runs the inherited implementation inside the transaction opened by insertAndReturn.
        @JvmStatic
        fun insertItem(dao: PageDao, item: VideoPreviewData, connection: SQLiteConnection) {
            dao.superInsertAndReturn(item)
        }
    }

    /** Updates the item's row (the upserts of BaseDao fall back on it for rows that are there already). */
    override fun update(item: VideoPreviewData) {
        androidx.room.util.performBlocking(database, false, true) { connection: androidx.sqlite.SQLiteConnection -> updateAdapter.handle(connection, item) }
    }
}
