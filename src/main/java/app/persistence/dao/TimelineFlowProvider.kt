package app.persistence.dao

import C8.t_2
import androidx.room.RoomDatabase
import q4.b0_2
import w4.J_2

/**
 * Builds AttachmentDataSource over the attachment, comment and sender tables.
 */
class TimelineFlowProvider(
    val owner: AttachmentDao,
    val observer: J_2,
    val kind: Int
) : b0_2() {
    override fun d(): t_2 {
        val db = owner.database.openHelper.writableDatabase
        val factory = z4.a(db)
        val database: RoomDatabase = owner.database
        // These table names are passed to AttachmentDataSource along with the database.
        val tables = arrayOf("attachment", "comment", "sender")
        // Kind 0 and 1 pass through unchanged; every other kind becomes 2, so only three sources
        // exist.
        return when (kind) {
            0 -> AttachmentDataSource(
                observer,
                owner,
                factory,
                database,
                tables,
                0,
            )

            1 -> AttachmentDataSource(
                observer,
                owner,
                factory,
                database,
                tables,
                1,
            )

            else -> AttachmentDataSource(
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
