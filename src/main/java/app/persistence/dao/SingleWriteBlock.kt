/*
 * Wraps one LatestFilesEntity write as a block run on a supplied connection. Kind 0 returns the
 * insert adapter's row id, and kind 1 returns Unit after the update adapter. Any other kind
 * returns the given entity itself after ItemDao2's insert-or-update helper.
 */
package app.persistence.dao

import androidx.sqlite.SQLiteConnection
import app.data.LatestFilesEntity

/**
 * Write step for a single entity, selected by [kind]: insert, delete, or insert-or-update.
 */
class SingleWriteBlock(
    val dao: ItemDao2,
    val entity: LatestFilesEntity,
    val kind: Int,
) : (SQLiteConnection) -> Any? {
    override fun invoke(connection: SQLiteConnection): Any? {
        when (kind) {
            0 -> {
                return dao.__insertAdapterOfLatestFilesEntity.insertAndReturnId(connection, entity)
            }

            1 -> {
                dao.__updateAdapterOfLatestFilesEntity.handle(connection, entity)
                return Unit
            }

            else -> {
                ItemDao2.runInsertAndReturnEntity(dao, entity, connection)
                return entity
            }
        }
    }
}
