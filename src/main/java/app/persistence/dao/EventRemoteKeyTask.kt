/*
 * Type 0 passes the list, cast to ArrayList<Any?>, to MessageItemDao.callSuperDeleteItems and
 * returns that list; any other type upserts all items through upsertAdapter.handleMultiple and
 * returns Unit.
 */
package app.persistence.dao

import androidx.sqlite.SQLiteConnection
import app.data.NotificationEntity

class EventRemoteKeyTask(val dao: MessageItemDao, val items: ArrayList<NotificationEntity>, val type: Int):Function1<SQLiteConnection, Any?> {
    override fun invoke(connection: SQLiteConnection): Any? {
        if (type == 0) {
            MessageItemDao.callSuperDeleteItems(dao, items as ArrayList<Any?>, connection)
            return items
        } else {
            dao.upsertAdapter.handleMultiple(connection, items)
        }
        return Unit
    }
}
