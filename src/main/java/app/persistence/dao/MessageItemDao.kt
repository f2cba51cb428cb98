package app.persistence.dao

import androidx.room.RoomDatabase
import androidx.sqlite.SQLiteConnection
import app.data.NotificationEntity
import app.persistence.Converters as TypeMapper
import app.persistence.BaseDao
import androidx.room.util.performBlocking

class MessageItemDao(val database: RoomDatabase) : BaseDao<Any?>() {
    val typeMapper = TypeMapper(27)
    val insertAdapter = MultiTableInsertAdapter(this, 19)
    val upsertAdapter = EntityUpdateAdapter2(this, 19)

    /**
     * Every write below runs inside runInTransaction with the same flags, so each call commits or
     * fails as a whole.
     */
    override fun insertItem(item: Any?) {
        val v = item as NotificationEntity
        performBlocking(database, false, true, AttachmentInsertTask(this, v, 1))
    }

    override fun insertItems(item: ArrayList<Any?>) {
        // NotificationListOperation kind 1 inserts the whole list; kind 0 of the same class
        // deletes.
        performBlocking(database, false, true, EventRemoteKeyTask(this, item as ArrayList<NotificationEntity>, 1))
    }

    override fun upsertItem(item: Any?): Any? {
        val v = item as NotificationEntity
        // Kind 0 upserts one entity and returns it, possibly null, cast to NotificationEntity.
        return performBlocking(database, false, true, AttachmentInsertTask(this, v, 0)) as NotificationEntity?
    }

    override fun upsertItems(items: List<Any?>): List<Any?>? {
        // Uses ListOperation kind 5 rather than NotificationListOperation for list upserts.
        return performBlocking(database, false, true, { connection: SQLiteConnection -> insertAdapter.insertAndReturnIdsList(connection, items) }) as List<Any?>?
    }

    override fun deleteItems(items: List<Any?>): List<Any?>? {
        // A List that is not an ArrayList is copied into one.
        return performBlocking(database, false, true, EventRemoteKeyTask(this, items as? ArrayList<NotificationEntity> ?: ArrayList(items as List<NotificationEntity>), 0)) as List<Any?>?
    }

    override fun getItemRowId(item: Any?): Long {
        val v = item as NotificationEntity
        // Kind 2 yields the row id as a number, widened to Long.
        return (performBlocking(database, false, true, AttachmentInsertTask(this, v, 2)) as Number).toLong()
    }

    /**
     * Exposes the inherited delete to the companion, since the override hides it.
     */
    private fun superDeleteItems(items: List<Any?>): List<Any?>? = super.deleteItems(items)

    /**
     * Exposes the inherited upsert to the companion, since the override hides it.
     */
    private fun superUpsertItem(item: Any?): Any? = super.upsertItem(item)

    companion object {
        /** Runs the inherited [deleteItems] inside an open transaction. */
        @JvmStatic
        fun callSuperDeleteItems(dao: MessageItemDao, list: ArrayList<Any?>, connection: SQLiteConnection) {
            // The connection is unused; the caller must already be inside the transaction.
            dao.superDeleteItems(list)
        }

        /** Runs the inherited [upsertItem] inside an open transaction. */
        @JvmStatic
        fun callSuperUpsertItem(dao: MessageItemDao, item: NotificationEntity, connection: SQLiteConnection) {
            // The connection is unused; the caller must already be inside the transaction.
            dao.superUpsertItem(item)
        }
    }

    /** The stored notifications, newest first, paged (DaoQueryFactory kind 8 maps the rows). */
    @Suppress("UNCHECKED_CAST")
    fun getNotifications(): androidx.paging.DataSource.Factory<Int, NotificationEntity> =
        DaoQueryFactory(8, this, androidx.room.RoomSQLiteQuery.acquire("SELECT * FROM notification ORDER BY created DESC", 0)) as androidx.paging.DataSource.Factory<Int, NotificationEntity>

    /** The number of stored notifications. */
    fun getCount(): Int = performBlocking(database, true, false) { connection: SQLiteConnection ->
        connection.prepare("SELECT COUNT(*) FROM notification").use { statement -> if (statement.step()) statement.getLong(0).toInt() else 0 }
    }

    /** Removes every stored notification (a refreshed first page replaces the list). */
    fun deleteAll() = execute("DELETE FROM notification")

    /** Marks every stored notification as seen. */
    fun markAllSeen() = execute("UPDATE notification SET seen = 1")

    /** Marks every stored notification as read (clicked). */
    fun markAllClicked() = execute("UPDATE notification SET clicked = 1")

    private fun execute(sql: String) {
        performBlocking(database, false, true) { connection: SQLiteConnection -> connection.prepare(sql).use { it.step() } }
    }

    /** Updates the item's row (the upserts of BaseDao fall back on it for rows that are there already). */
    override fun update(item: Any?) {
        androidx.room.util.performBlocking(database, false, true) { connection: androidx.sqlite.SQLiteConnection -> upsertAdapter.handle(connection, item as Any) }
    }
}
