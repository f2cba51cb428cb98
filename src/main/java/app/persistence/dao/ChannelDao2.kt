/*
 * Room DAO for CustomTranslation rows. Updates, upsertAll and the id-returning inserts each run on
 * a writable connection inside one transaction, while findById runs a StatementTask on a read-only
 * connection without a transaction. The update adapter serves update and updateAll, and the insert
 * adapter serves the two id-returning inserts.
 */
package app.persistence.dao

import app.data.CustomTranslation
import app.persistence.BaseDao
import androidx.room.RoomDatabase
import androidx.room.util.performBlocking

import java.util.ArrayList

class ChannelDao2(val database: RoomDatabase) : BaseDao<CustomTranslation>() {
    val insertAdapter = EntityInsertAdapter2(14)
    val updateAdapter = EntityDeleteOrUpdateAdapter(16)

    override fun update(item: CustomTranslation) {
        performBlocking(database, false, true) {
            updateAdapter.handle(it, item)
        }
    }

    override fun updateAll(item: ArrayList<CustomTranslation>) {
        // The whole list is written in one transaction, so a failure rolls all of it back.
        performBlocking(database, false, true) { updateAdapter.handleMultiple(it, item) }
    }

    // Runs the base implementation and hands back the given list
    override fun upsertAll(items: List<CustomTranslation>): List<CustomTranslation> {
        // Wrapping the base call in one transaction makes its writes commit or fail together.
        return performBlocking(database, false, true) { _ ->
            super.upsertAll(items)
            items
        } as List<CustomTranslation>
    }

    fun findById(id: String): CustomTranslation? {
        // The block is a StatementTask built from id and 13; its untyped result is cast to
        // CustomTranslation?.
        return performBlocking(database, true, false, StatementTask(id, 13)) as CustomTranslation?
    }

    override fun insertAndReturnId(item: CustomTranslation): Long {
        // The id arrives untyped and is narrowed through Number to Long.
        return (performBlocking(database, false, true) { insertAdapter.insertAndReturnId(it, item) } as Number).toLong()
    }

    override fun insertAndReturnIds(items: List<CustomTranslation>): List<Long> {
        // All items are inserted within a single transaction.
        return performBlocking(database, false, true) { insertAdapter.insertAndReturnIdsList(it, items) } as List<Long>
    }
}
