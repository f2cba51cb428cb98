/*
 * Writes SendChannelRead rows through Room. Every BaseDao write runs inside performBlocking on
 * this database: inserts go through the insert adapter, updates through the delete-or-update
 * adapter, and the entity and upsert variants use BaseDao's own logic.
 */
package app.persistence.dao

import androidx.room.RoomDatabase
import androidx.room.util.performBlocking
import app.data.SendChannelRead
import app.persistence.BaseDao

/** DAO of the send_channel_read table. */
class MessageAttachmentDao(val database: RoomDatabase) : BaseDao<SendChannelRead>() {
    val insertAdapter = EntityInsertAdapter2(12)
    val updateAdapter = EntityDeleteOrUpdateAdapter(14)

    /**
     * The performBlocking flags ask for a writable connection inside a transaction, so a batch of
     * writes takes effect together or not at all. The lambda receives that connection and passes
     * it to the adapter.
     */
    override fun insertAndReturnId(item: SendChannelRead): Long =
        performBlocking(database, false, true) { insertAdapter.insertAndReturnId(it, item) }

    override fun insertAndReturnIds(items: List<SendChannelRead>): List<Long> =
        performBlocking(database, false, true) { insertAdapter.insertAndReturnIdsList(it, items) }

    override fun update(item: SendChannelRead) {
        performBlocking(database, false, true) { updateAdapter.handle(it, item) }
    }

    override fun updateAll(item: ArrayList<SendChannelRead>) {
        performBlocking(database, false, true) { updateAdapter.handleMultiple(it, item) }
    }

    /**
     * Runs BaseDao's own logic inside the same blocking write transaction, so whatever reads and
     * writes it makes happen as one unit.
     */
    override fun insertAndReturnEntity(item: SendChannelRead): SendChannelRead =
        performBlocking(database, false, true) { super.insertAndReturnEntity(item) }

    override fun upsertAll(items: List<SendChannelRead>): List<SendChannelRead> =
        performBlocking(database, false, true) { super.upsertAll(items) }
}
