package app.db

import androidx.room.util.getColumnIndex
import androidx.room.util.getColumnIndexOrThrow

/** Column lookups by name on the rows of a paged query. */
object StatementUtils {
    /** The column's index, or -1 when the rows have no such column. */
    fun findColumn(statement: SqlStatement, name: String): Int = getColumnIndex(statement, name)

    /** The column's index; throws IllegalArgumentException when the rows have no such column. */
    fun findColumnOrThrow(statement: SqlStatement, name: String): Int = getColumnIndexOrThrow(statement, name)
}
