/*
 * Lets subclasses page a Room query while reading rows through SqlStatement: Room loads each
 * page's cursor and calls convertRows, which wraps the cursor and hands it to mapRows.
 */
package app.db

import android.database.Cursor
import androidx.room.RoomDatabase
import androidx.room.paging.LimitOffsetDataSource
import androidx.sqlite.db.SupportSQLiteQuery

/** A paged query over [tableNames] whose rows [mapRows] turns into items. */
abstract class CursorQuery : LimitOffsetDataSource<Any> {
    constructor(database: RoomDatabase, query: SupportSQLiteQuery, tableNames: Array<String>) :
        super(database, query, false, *tableNames)

    /** Without [tableNames], no table change invalidates the loaded pages. */
    constructor(database: RoomDatabase, query: SupportSQLiteQuery, inTransaction: Boolean, tableNames: Array<String>?) :
        super(database, query, inTransaction, *(tableNames ?: emptyArray()))

    /**
     * Must give one item per row, in cursor order; the list is cast unchecked to List<Any>, so any
     * element type passes.
     */
    abstract fun mapRows(statement: SqlStatement): ArrayList<*>

    @Suppress("UNCHECKED_CAST")
    override fun convertRows(cursor: Cursor): List<Any> = mapRows(SqlStatement(cursor)) as List<Any>
}
