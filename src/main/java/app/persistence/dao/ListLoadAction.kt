/*
 * A connection callback that writes a list for TimelineDao: kind 0 hands the items to
 * TimelineDao.insertItemsInTransaction and returns the same list; any other kind returns the ids
 * from the insertion adapter.
 */
package app.persistence.dao

import androidx.sqlite.SQLiteConnection

class ListLoadAction(
    val dao: TimelineDao,
    val items: List<Any?>,
    val kind: Int,
) : Function1<SQLiteConnection, Any?> {
    override fun invoke(_connection: SQLiteConnection): Any? {
        when (kind) {
            0 -> {
                TimelineDao.insertItemsInTransaction(dao, items as List<app.data.TimelineItem>, _connection)
                return items
            }
            else -> {
                return dao.insertionAdapter.insertAndReturnIdsList(_connection, items as List<Any>)
            }
        }
    }
}
