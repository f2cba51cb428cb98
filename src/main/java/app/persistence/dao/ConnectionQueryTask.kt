package app.persistence.dao

import androidx.sqlite.SQLiteConnection

/**
 * Transaction body of a DAO's list write; the kind picks the DAO and its adapter. Id-returning
 * inserts give the row ids, -1 for a row that was there already.
 */
class ConnectionQueryTask(
    val kind: Int,
    val dao: Any,
    val items: Any,
) : Function1<SQLiteConnection, Any?> {
    override fun invoke(connection: SQLiteConnection): Any? = when (kind) {
        1 -> (dao as ItemInsertAdapter).__insertAdapterOfChannelDraft.insertAndReturnIdsList(connection, items as List<*>)
        2 -> (dao as ItemInsertAdapter).__updateAdapterOfChannelDraft.handleMultiple(connection, items as List<*>)
        3 -> (dao as EntityInsertAdapter).__insertAdapterOfChannelPin.insertAndReturnIdsList(connection, items as List<*>)
        else -> (dao as EntityInsertAdapter).__updateAdapterOfChannelPin.handleMultiple(connection, items as List<*>)
    }
}
