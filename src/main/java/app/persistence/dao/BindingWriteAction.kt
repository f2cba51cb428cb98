/*
 * Runs one bookmark write on a connection: kind 0 deletes the item and returns Unit, while any
 * other kind inserts it and returns its row id.
 */
package app.persistence.dao

import androidx.sqlite.SQLiteConnection
import app.data.BookmarkEntity

class BindingWriteAction(
    private val owner: BookmarkDao,
    private val item: BookmarkEntity,
    private val kind: Int,
) : (SQLiteConnection) -> Any? {
    override fun invoke(connection: SQLiteConnection): Any? = when (kind) {
        0 -> {
            owner.deleteAdapter.handle(connection, item)
            Unit
        }
        else -> owner.insertAdapter.insertAndReturnId(connection, item)
    }
}
