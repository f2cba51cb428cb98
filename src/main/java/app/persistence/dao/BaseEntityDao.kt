/*
 * Writes channel_contact rows. Every method runs its adapter call, or the inherited BaseDao logic,
 * inside performBlocking as a write transaction (not read-only, in a transaction). A failure that
 * occurs partway through a multi-row write therefore rolls back the whole write.
 */
package app.persistence.dao

import androidx.room.RoomDatabase
import androidx.room.util.performBlocking
import app.data.ChannelContact
import app.persistence.BaseDao

/** DAO of the channel_contact table. */
class BaseEntityDao(val database: RoomDatabase) : BaseDao<ChannelContact>() {
    val insertAdapter = EntityInsertAdapter2(2)
    val updateAdapter = EntityDeleteOrUpdateAdapter(4)

    override fun insertAndReturnId(item: ChannelContact): Long =
        performBlocking(database, false, true) { insertAdapter.insertAndReturnId(it, item) }

    override fun insertAndReturnIds(items: List<ChannelContact>): List<Long> =
        performBlocking(database, false, true) { insertAdapter.insertAndReturnIdsList(it, items) }

    override fun update(item: ChannelContact) {
        performBlocking(database, false, true) { updateAdapter.handle(it, item) }
    }

    override fun updateAll(item: ArrayList<ChannelContact>) {
        performBlocking(database, false, true) { updateAdapter.handleMultiple(it, item) }
    }

    /**
     * Wrapping the inherited calls puts all of their steps in one transaction, so readers never
     * see a partly written upsert.
     */
    override fun insertAndReturnEntity(item: ChannelContact): ChannelContact =
        performBlocking(database, false, true) { super.insertAndReturnEntity(item) }

    override fun upsertAll(items: List<ChannelContact>): List<ChannelContact> =
        performBlocking(database, false, true) { super.upsertAll(items) }
}
