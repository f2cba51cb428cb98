package app.persistence.dao

import app.data.AttachmentUpload
import app.persistence.base.BaseDao
import app.persistence.converter.Converters
import app.persistence.database.AppDatabase
import com.bumptech.glide.c_2

/**
 * Every write below runs through c_2.v with the same flags as the other DAOs, so inserts, updates
 * and their returned ids run the same way.
 */
class SubscriptionDao(
    val database: AppDatabase,
) : BaseDao<AttachmentUpload>() {
    val entityCache = Converters(27)
    val insertAdapter = InsertAdapter(1)
    val updateAdapter = DeleteOrUpdateAdapter(2)
    val deleteAdapter = DeleteOrUpdateAdapter(3)
    override fun insert(item: AttachmentUpload) {
        c_2.v(database, false, true) { connection -> insertAdapter.insert(connection, item) }
    }
    override fun insertAll(item: ArrayList<AttachmentUpload>) {
        c_2.v(database, false, true) { connection -> insertAdapter.insertAll(connection, item) }
    }
    // Runs the base implementation inside a write transaction.
    override fun insertAndReturn(item: AttachmentUpload): AttachmentUpload = c_2.v(database, false, true) { _ ->
        super.insertAndReturn(item)
        // The item passed in is returned, not a row read back from the database.
        item
    }
    /**
     * Returns the count reported by the update adapter.
     */
    override fun update(item: AttachmentUpload): Int = c_2.v(database, false, true) { connection ->
        updateAdapter.execute(connection, item)
    }
    override fun insertAndReturnId(item: AttachmentUpload): Long = c_2.v(database, false, true) { connection ->
        var lastId = insertAdapter.execute(connection, item)
        lastId
    }
    override fun insertAllAndReturnIds(items: List<AttachmentUpload>): List<Long> = c_2.v(database, false, true) { connection ->
        insertAdapter.executeAll(connection, items)
    }
}
