/*
 * A connection callback over AttachmentDao: kind 0 hands the list to updateAdapter.handleMultiple
 * and returns Unit; any other kind calls insertAllAndReturn with the list as comment entities and
 * returns the list.
 */
package app.persistence.dao

import androidx.sqlite.SQLiteConnection

class UpsertListAction(
    val owner: AttachmentDao,
    val items: ArrayList<Any>,
    val kind: Int,
) : Function1<SQLiteConnection, Any> {
    override fun invoke(_connection: SQLiteConnection): Any {
        when (kind) {
            0 -> {
                owner.updateAdapter.handleMultiple(_connection, items)
                return Unit
            }
            else -> {
                // This branch never uses _connection; the list is cast unchecked to CommentEntity
                // elements before the call.
                owner.insertAllAndReturn(items as List<app.data.CommentEntity>)
                return items
            }
        }
    }
}
