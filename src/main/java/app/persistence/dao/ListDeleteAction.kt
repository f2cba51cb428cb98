/*
 * Wraps a list write so that one class serves several of EventDao_Impl's list inserts. The value
 * invoke returns becomes the result of the perform helper that runs it.
 */
package app.persistence.dao

import androidx.sqlite.SQLiteConnection

/**
 * Runs one of [EventDao]'s list writes on the given connection.
 *
 * Switches on [kind]: 0 = insert and return the row ids, other = insert in a transaction and return the items.
 */
class ListDeleteAction(
    val dao: EventDao_Impl,
    val items: List<Any?>,
    val kind: Int,
) : Function1<SQLiteConnection, Any?> {

    /**
     * Any kind other than 0, such as 1, takes the transactional insert and hands back the input
     * list.
     */
    override fun invoke(connection: SQLiteConnection): Any? = when (kind) {
        0 -> dao.insertAdapter.insertAndReturnIdsList(connection, items)
        else -> {
            dao.insertAllInTransaction(items, connection)
            items
        }
    }
}
