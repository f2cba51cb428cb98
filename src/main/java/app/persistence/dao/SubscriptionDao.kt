/*
 * Writes AttachmentUpload rows through Room, and each call runs in its own writable transaction
 * through performBlocking. Inserts go through insertAdapter and updates through updateAdapter.
 * update returns the count its handle gives. deleteByAttachmentId removes matching rows of
 * attachment_upload with a DELETE statement that it prepares itself.
 */
package app.persistence.dao

import app.data.AttachmentUpload
import app.persistence.BaseDao
import app.persistence.Converters
import androidx.room.RoomDatabase
import androidx.room.util.performBlocking

class SubscriptionDao(
    val database: RoomDatabase,
) : BaseDao<AttachmentUpload>() {
    val entityCache = Converters(27)
    val insertAdapter = EntityInsertAdapter2(1)
    val updateAdapter = EntityDeleteOrUpdateAdapter(3)
    val deleteAdapter = EntityDeleteOrUpdateAdapter(2)
    override fun insert(item: AttachmentUpload) {
        performBlocking(database, false, true) { connection -> insertAdapter.insert(connection, item) }
    }
    override fun insertAll(item: ArrayList<AttachmentUpload>) {
        performBlocking(database, false, true) { connection -> insertAdapter.insert(connection, item) }
    }
    // Runs the base implementation inside a write transaction.
    override fun insertAndReturn(item: AttachmentUpload): AttachmentUpload = performBlocking(database, false, true) { _ ->
        super.insertAndReturn(item)
        // The base call's result is dropped, and the caller gets back the object it passed in.
        item
    }
    /**
     * Returns the count that updateAdapter's handle gives for this item.
     */
    override fun update(item: AttachmentUpload): Int = performBlocking(database, false, true) { connection ->
        updateAdapter.handle(connection, item)
    }
    override fun insertAndReturnId(item: AttachmentUpload): Long = performBlocking(database, false, true) { connection ->
        var lastId = insertAdapter.insertAndReturnId(connection, item)
        lastId
    }
    /**
     * Inserts the whole list inside one transaction, so a failure part-way leaves none of the rows
     * stored.
     */
    override fun insertAllAndReturnIds(items: List<AttachmentUpload>): List<Long> = performBlocking(database, false, true) { connection ->
        insertAdapter.insertAndReturnIdsList(connection, items)
    }

    /** Removes the uploads that became the attachment with [attachmentId]. */
    fun deleteByAttachmentId(attachmentId: String) {
        // Matches on the attachmentId column rather than on the upload's own key, so it can remove
        // several uploads at once; matching no rows is not an error.
        performBlocking(database, false, true) { connection ->
            connection.prepare("DELETE FROM attachment_upload WHERE attachmentId = ?").use { it.bindText(1, attachmentId); it.step() }
        }
    }
}
