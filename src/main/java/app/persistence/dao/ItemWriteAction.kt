/*
 * A connection callback that writes one like row: kind 0 inserts it via insertOne and returns the
 * generated id; any other kind passes it to insertMany.handle and returns Unit.
 */
package app.persistence.dao

import androidx.sqlite.SQLiteConnection
import app.data.LikesEntityRow

class ItemWriteAction(
    val owner: CommentDao,
    val item: LikesEntityRow,
    val kind: Int,
) : Function1<SQLiteConnection, Any?> {
    override fun invoke(_connection: SQLiteConnection): Any? {
        when (kind) {
            0 -> {
                return owner.insertOne.insertAndReturnId(_connection, item)
            }
            else -> {
                owner.insertMany.handle(_connection, item)
                return Unit
            }
        }
    }
}
