/*
 * Counts or deletes page rows whose localType matches one value, as a connection callback. When
 * function1 is 0 it counts; any other value deletes and returns how many rows changed. Both paths
 * convert the enum with the DAO's entityCache before binding.
 */
package app.persistence.dao

import androidx.room.util.getTotalChangedRows
import androidx.sqlite.SQLiteConnection
import com.quaranix.messenger.android.io.persistence.data.Page

class PageLocalTypeFunction(val dao: PageDao2, val localType: Page.Companion.PageLocalType, val function1: Int) :
    Function1<SQLiteConnection, Any?> {
    override fun invoke(_connection: SQLiteConnection): Any? {
        if (function1 == 0) {
            val statement = _connection.prepare("SELECT COUNT(*) FROM page WHERE localType = ?")
            try {
                val value = dao.entityCache.convertPageLocalType(localType)
                // A null conversion binds NULL, and localType = NULL matches no row in SQL, so the
                // count is 0.
                if (value == null) {
                    statement.bindNull(1)
                } else {
                    statement.bindText(1, value)
                }
                return if (statement.step()) statement.getLong(0).toInt() else 0
            } finally {
                statement.close()
            }
        } else {
            val statement = _connection.prepare("DELETE FROM page WHERE localType = ?")
            try {
                val value = dao.entityCache.convertPageLocalType(localType)
                // The same null rule applies here, so a null conversion deletes nothing.
                if (value == null) {
                    statement.bindNull(1)
                } else {
                    statement.bindText(1, value)
                }
                statement.step()
                // getTotalChangedRows reports the rows changed by the DELETE just stepped, so no
                // match returns 0.
                return getTotalChangedRows(_connection)
            } finally {
                statement.close()
            }
        }
    }
}
