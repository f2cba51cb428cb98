/*
 * Wraps one ChannelDraft write as a block that runs on a supplied connection. Kind 0 returns Unit
 * after the update adapter, kind 1 returns the new row id, and any other kind returns the given
 * entity itself after the insert-or-update helper.
 */
package app.persistence.dao

import androidx.sqlite.SQLiteConnection
import app.data.ChannelDraft

/**
 * Write step for a single entity, selected by [kind]: update, insert, or insert-or-update.
 */
class DaoWriteBlock(
    val dao: ItemInsertAdapter,
    val entity: ChannelDraft,
    val kind: Int,
) : (SQLiteConnection) -> Any? {
    override fun invoke(connection: SQLiteConnection): Any? {
        when (kind) {
            0 -> {
                dao.__updateAdapterOfChannelDraft.handle(connection, entity)
                return Unit
            }

            1 -> {
                return dao.__insertAdapterOfChannelDraft.insertAndReturnId(connection, entity)
            }

            else -> {
                ItemInsertAdapter.runInsertAndReturnEntity(dao, entity, connection)
                return entity
            }
        }
    }
}
