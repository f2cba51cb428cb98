/*
 * Reads a Cursor through the SQLiteStatement interface by delegating every member to Room's
 * cursor-backed statement, and adds getString for reading the current row directly.
 */
package app.db

import android.database.Cursor
import androidx.room.paging.CursorSQLiteStatement
import androidx.sqlite.SQLiteStatement

/**
 * The rows of a paged query as its row mapper reads them: a statement over the query's cursor
 * (step/reset move the cursor, getText/getString read the current row).
 */
class SqlStatement(val cursor: Cursor) : SQLiteStatement by CursorSQLiteStatement(cursor) {
    fun getString(index: Int): String = cursor.getString(index)
}
