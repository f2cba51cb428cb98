package app.persistence.dao

import androidx.room.RoomDatabase
import androidx.sqlite.SQLiteConnection
import app.batch.BatchOperation
import app.data.Attachment2
import app.mapping.TypeMapper
import com.bumptech.glide.TransactionRunner

class NewsItemDao(val database: RoomDatabase) : Node() {
    val typeMapper = TypeMapper(27)
    val insertAdapter = MultiTableInsertAdapter(this, 2)
    val rowAdapter = RowAdapter(0)
    val upsertAdapter = UpsertAdapter(this, 2)

    /**
     * All writes go through runInTransaction with the same flags, so each call is atomic against
     * the database.
     */
    override fun insertItem(item: Any?) {
        val v = item as Attachment2
        TransactionRunner.runInTransaction(database, false, true, NewsItemOperation(this, v, 2))
    }

    override fun insertItems(item: ArrayList<Any?>) {
        // Batch kind 20 inserts the whole list in one transaction, so a failure leaves none of it
        // written.
        TransactionRunner.runInTransaction(database, false, true, BatchOperation(20, this, item))
    }

    override fun upsertItem(item: Any?): Any? {
        val v = item as Attachment2
        return TransactionRunner.runInTransaction(database, false, true, NewsItemOperation(this, v, 1)) as Attachment2?
    }

    /**
     * Runs kind 0 of the operation and narrows its numeric result to Int.
     */
    override fun getItemId(item: Any?): Int {
        val v = item as Attachment2
        return (TransactionRunner.runInTransaction(database, false, true, NewsItemOperation(this, v, 0)) as Number).toInt()
    }

    /**
     * Kind 3 returns a numeric row id, widened to Long here.
     */
    override fun getItemRowId(item: Any?): Long {
        val v = item as Attachment2
        return (TransactionRunner.runInTransaction(database, false, true, NewsItemOperation(this, v, 3)) as Number).toLong()
    }

    override fun upsertItems(items: List<Any?>): List<Any?>? {
        // Batch kind 21 upserts the list in one transaction; the result is cast, not copied.
        return TransactionRunner.runInTransaction(database, false, true, BatchOperation(21, this, items)) as List<Any?>?
    }

    /**
     * Lets the companion reach the inherited upsert, which the override otherwise hides.
     */
    private fun superUpsertItem(item: Any?): Any? = super.upsertItem(item)

    companion object {
        /** Runs the inherited [upsertItem] inside an open transaction. */
        @JvmStatic
        fun callSuperUpsertItem(dao: NewsItemDao, item: Attachment2, connection: SQLiteConnection) {
            // The connection is not used here; the caller must already hold the transaction.
            dao.superUpsertItem(item)
        }
    }
}
