/*
 * Performs one write of an Attachment2 through NewsItemDao, chosen by type: 0 returns
 * upsertAdapter.handle's result, 1 calls callSuperUpsertItem and returns the attachment, 2 runs
 * rowAdapter.handle and returns Unit, and any other value returns insertAndReturnId's result.
 */
package app.persistence.dao

import androidx.sqlite.SQLiteConnection
import app.data.Attachment2

class AttachmentTask(val dao: NewsItemDao, val attachment: Attachment2, val type: Int):Function1<SQLiteConnection, Any?> {
    override fun invoke(connection: SQLiteConnection): Any? {
        if (type == 0) {
            return dao.upsertAdapter.handle(connection, attachment)
        } else if (type == 1) {
            NewsItemDao.callSuperUpsertItem(dao, attachment, connection)
            return attachment
        } else if (type == 2) {
            dao.rowAdapter.handle(connection, attachment)
        } else {
            return dao.insertAdapter.insertAndReturnId(connection, attachment)
        }
        return Unit
    }
}
