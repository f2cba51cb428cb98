/*
 * Room DAO over the event table typed to Attachment, giving a paged query by status and running
 * the inherited upsert calls inside transactions.
 */
package app.persistence.dao

import androidx.paging.PagingSource
import androidx.room.Dao
import androidx.room.Query
import androidx.room.Transaction
import app.data.Attachment
import app.persistence.BaseDao

@Dao
abstract class EventDao : BaseDao<Attachment>() {
    val converters = app.persistence.Converters(27)
    /**
     * Rows with equal startDate have no fixed order among themselves.
     */
    @Query("SELECT * FROM event WHERE status = :status  order by startDate")
    abstract fun getEventsByStatus(status: String): PagingSource<Int, Attachment>

    // Runs the base implementation inside a single transaction.
    @Transaction
    override fun upsert(item: Attachment): Attachment {
        return super.upsert(item)
    }

    /**
     * Like upsert, the whole list is written in one transaction, so a failure partway rolls back
     * the items already written.
     */
    @Transaction
    override fun upsertAll(items: List<Attachment>): List<Attachment> {
        return super.upsertAll(items)
    }
}
