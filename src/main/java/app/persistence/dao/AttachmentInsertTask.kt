/*
 * Performs one write of a NotificationEntity on the given connection, chosen by type: 0 calls
 * MessageItemDao.callSuperUpsertItem and returns the item, 1 upserts through upsertAdapter and
 * returns Unit, and any other value returns insertAndReturnId's result.
 */
package app.persistence.dao

import androidx.sqlite.SQLiteConnection
import app.data.NotificationEntity

class AttachmentInsertTask(val dao: MessageItemDao, val item: NotificationEntity, val type: Int):Function1<SQLiteConnection, Any?> {
    override fun invoke(connection: SQLiteConnection): Any? {
        if (type == 0) {
            MessageItemDao.callSuperUpsertItem(dao, item, connection)
            return item
        } else if (type == 1) {
            dao.upsertAdapter.handle(connection, item)
        } else {
            return dao.insertAdapter.insertAndReturnId(connection, item)
        }
        return Unit
    }
}
