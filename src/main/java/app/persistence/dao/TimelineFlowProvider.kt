/*
 * Paging DataSource.Factory that builds a new TimelineItemsQuery on each create call. It hands the
 * query the stored RoomSQLiteQuery, the owning AttachmentDao, a SupportSQLiteConnection over the
 * owner's writable database, the database itself and three table names.
 */
package app.persistence.dao

import androidx.paging.DataSource
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.driver.SupportSQLiteConnection

/**
 * Builds TimelineItemsQuery over the attachment, comment and sender tables.
 */
class TimelineFlowProvider(
    val owner: AttachmentDao,
    val observer: RoomSQLiteQuery,
    val kind: Int
) : DataSource.Factory<Int, Any>() {
    override fun create(): DataSource<Int, Any> {
        // Fetches the writable database from the open helper on each create. The connection
        // wrapper around it is new each time.
        val db = owner.database.openHelper.writableDatabase
        val factory = SupportSQLiteConnection(db)
        val database: RoomDatabase = owner.database
        // These table names are passed to TimelineItemsQuery along with the database.
        val tables = arrayOf("attachment", "comment", "sender")
        // Kinds 0 and 1 pass through unchanged; any other value, such as 7, becomes 2.
        return when (kind) {
            0 -> TimelineItemsQuery(
                observer,
                owner,
                factory,
                database,
                tables,
                0,
            )

            1 -> TimelineItemsQuery(
                observer,
                owner,
                factory,
                database,
                tables,
                1,
            )

            else -> TimelineItemsQuery(
                observer,
                owner,
                factory,
                database,
                tables,
                2,
            )
        }
    }
}
