/*
 * Runs one list write for ItemDao3 only. Kind 26 sends the items through its delete-or-update
 * adapter, and every other kind inserts them and returns the list of ids.
 */
package app.persistence.dao

import androidx.sqlite.SQLiteConnection

/**
 * Transaction body of a DAO's list write; the kind picks the DAO and its adapter. Id-returning
 * inserts give the row ids, -1 for a row that was there already.
 */
class DaoBlock(
    val kind: Int,
    val dao: Any,
    val items: Any,
) : Function1<SQLiteConnection, Any?> {
    override fun invoke(connection: SQLiteConnection): Any? = when (kind) {
        26 -> (dao as ItemDao3).deleteOrUpdateAdapter.handleMultiple(connection, items as List<*>)
        else -> (dao as ItemDao3).insertAdapter.insertAndReturnIdsList(connection, items as List<*>)
    }
}
