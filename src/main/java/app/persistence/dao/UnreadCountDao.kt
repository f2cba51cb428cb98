/*
 * Writes UnreadCountRecord rows through Room. Each BaseDao write is wrapped in performBlocking on
 * this database: inserts use the insert adapter, updates the delete-or-update adapter, and the
 * entity and upsert variants use BaseDao's logic.
 */
package app.persistence.dao

import androidx.room.RoomDatabase
import androidx.room.util.performBlocking
import app.data.UnreadCountRecord
import app.persistence.BaseDao

/** DAO of the unread_message_count table. */
class UnreadCountDao(val database: RoomDatabase) : BaseDao<UnreadCountRecord>() {
    val insertAdapter = EntityInsertAdapter2(15)
    val updateAdapter = EntityDeleteOrUpdateAdapter(17)

    /**
     * The flags passed to performBlocking request a writable connection inside a transaction, so
     * several rows are written together or not at all. The adapter works on the connection the
     * lambda receives.
     */
    override fun insertAndReturnId(item: UnreadCountRecord): Long =
        performBlocking(database, false, true) { insertAdapter.insertAndReturnId(it, item) }

    override fun insertAndReturnIds(items: List<UnreadCountRecord>): List<Long> =
        performBlocking(database, false, true) { insertAdapter.insertAndReturnIdsList(it, items) }

    override fun update(item: UnreadCountRecord) {
        performBlocking(database, false, true) { updateAdapter.handle(it, item) }
    }

    override fun updateAll(item: ArrayList<UnreadCountRecord>) {
        performBlocking(database, false, true) { updateAdapter.handleMultiple(it, item) }
    }

    /**
     * BaseDao's logic runs inside the same blocking write transaction, so any reads and writes it
     * makes form one unit.
     */
    override fun insertAndReturnEntity(item: UnreadCountRecord): UnreadCountRecord =
        performBlocking(database, false, true) { super.insertAndReturnEntity(item) }

    override fun upsertAll(items: List<UnreadCountRecord>): List<UnreadCountRecord> =
        performBlocking(database, false, true) { super.upsertAll(items) }
}
