package app.persistence.dao

import androidx.sqlite.SQLiteConnection

/**
 * Sets the end time of the newest time tracking row if it is still open.
 */
class TimeTrackingEndBlock(
    val endTime: Long,
) : (SQLiteConnection) -> Unit {
    /**
     * Only the row with the highest id is touched, and only while its endTime is still 0. If that
     * row is already closed or the table is empty, nothing changes.
     */
    override fun invoke(connection: SQLiteConnection) {
        // The subquery is evaluated inside this one statement, so the row is picked and updated
        // together.
        val _stmt = connection.prepare("UPDATE time_tracking SET endTime = ? WHERE id = (SELECT MAX(id) from time_tracking) and endTime = 0")
        try {
            val _argIndex = 1
            _stmt.bindLong(_argIndex, endTime)
            _stmt.step()
        } finally {
            _stmt.close()
        }
    }
}
