package app.persistence.dao

import androidx.sqlite.SQLiteConnection
import app.data.Attachment2

/**
 * Dispatches a write for one attachment: 0 update, 1 transactional insert, 2 delete, anything else
 * plain insert.
 */
class AttachmentTask(val dao: NewsItemDao, val attachment: Attachment2, val type: Int):Function1<SQLiteConnection, Any?> {
    override fun invoke(connection: SQLiteConnection): Any? {
        if (type == 0) {
            return dao.updateAdapter.execute(connection, attachment)
        } else if (type == 1) {
            NewsItemDao.insertInTransaction(dao, attachment, connection)
            // Returns the same attachment object that was passed in.
            return attachment
        } else if (type == 2) {
            dao.deleteAdapter.execute(connection, attachment)
        } else {
            return dao.insertAdapter.execute(connection, attachment)
        }
        // Only the delete branch reaches here and yields Unit.
        return Unit
    }
}
