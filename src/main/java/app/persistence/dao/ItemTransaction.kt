/*
 * Performs one write for ItemDao3 on the transaction connection Room passes in and returns what
 * the caller casts: Unit for an update, the same item for the upsert kind, and the new row id
 * otherwise.
 */
package app.persistence.dao

import androidx.sqlite.SQLiteConnection
import app.data.MessageAttachment

class ItemTransaction(
    val dao: ItemDao3,
    val item: MessageAttachment,
    val kind: Int
) : (SQLiteConnection) -> Any {
    // kind 0: update, 1: upsert through the base implementation, else: insert
    override fun invoke(connection: SQLiteConnection): Any {
        return when (kind) {
            0 -> {
                dao.deleteOrUpdateAdapter.handle(connection, item)
                Unit
            }

            1 -> {
                ItemDao3.insertItemInTransaction(dao, item, connection)
                item
            }

            else -> dao.insertAdapter.insertAndReturnId(connection, item)
        }
    }
}
