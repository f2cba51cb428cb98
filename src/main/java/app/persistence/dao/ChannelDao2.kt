package app.persistence.dao

import app.data.CustomTranslation
import app.persistence.base.BaseDao
import app.persistence.db.AppDatabase
import com.bumptech.glide.c_2

import java.util.ArrayList

/**
 * DAO for CustomTranslation; writes use the write flags of c_2.v and findById uses the read flags.
 */
class ChannelDao2(val database: AppDatabase) : BaseDao<CustomTranslation>() {
    val insertAdapter = InsertAdapter(14)
    val updateAdapter = UpdateAdapter(16)

    /**
     * Insert goes through the update adapter, so an existing row is updated.
     */
    override fun insert(item: CustomTranslation) {
        c_2.v(database, false, true) {
            updateAdapter.handle(it, item)
        }
    }

    override fun insertAll(item: ArrayList<CustomTranslation>) {
        c_2.v(database, false, true, BatchTask(19, this, item))
    }

    // Runs the base implementation and hands back the given list
    override fun insertAllAndReturn(items: List<CustomTranslation>): List<CustomTranslation> {
        return c_2.v(database, false, true) { _ ->
            super.insertAllAndReturn(items)
            items
        } as List<CustomTranslation>
    }

    fun findById(id: String): CustomTranslation? {
        // Returns null when no row matches id.
        return c_2.v(database, true, false, IdQuery(id, 13)) as CustomTranslation?
    }

    override fun insertRow(item: CustomTranslation): Long {
        return (c_2.v(database, false, true) { insertAdapter.insertAndReturnId(it, item) } as Number).toLong()
    }

    override fun insertRows(items: List<CustomTranslation>): List<Long> {
        return c_2.v(database, false, true) { insertAdapter.insertAndReturnIdsList(it, items) } as List<Long>
    }
}
