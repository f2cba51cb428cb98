/*
 * Writes one Attachment through ItemDao4, chosen by type: 0 updates it via entityUpdateAdapter2
 * and returns Unit, and any other value inserts through multiTableInsertAdapter and returns its id
 * result.
 */
package app.persistence.dao

import androidx.sqlite.SQLiteConnection
import app.data.Attachment

class EventTask(val dao: ItemDao4, val item: Attachment, val type: Int):Function1<SQLiteConnection, Any?> {
    override fun invoke(connection: SQLiteConnection): Any? {
        if (type == 0) {
            dao.entityUpdateAdapter2.handle(connection, item)
        } else {
            return dao.multiTableInsertAdapter.insertAndReturnId(connection, item)
        }
        return Unit
    }
}
