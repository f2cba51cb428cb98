package app.persistence.dao

import androidx.sqlite.SQLiteConnection
import app.data.Contact

// kind 0 inserts the item, kind 1 deletes it, any other kind runs insertAndReturnInTx and yields the item
class StoreAction(
    val store: ContactDao,
    val item: Contact,
    val kind: Int,
) : Function1<SQLiteConnection, Any> {
    /**
     * Kind 0 returns what the insert adapter returns, kind 1 returns Unit, and any other kind
     * returns the same item it was given.
     */
    override fun invoke(connection: SQLiteConnection): Any = when (kind) {
        0 -> {
            store.insertAdapter.insertAndReturnId(connection, item)
        }
        1 -> {
            store.deleteAdapter.handle(connection, item)
            Unit
        }
        else -> {
            // Runs the transactional insert on this connection, then yields the input item
            // unchanged.
            store.insertInTransaction(item, connection)
            item
        }
    }
}
