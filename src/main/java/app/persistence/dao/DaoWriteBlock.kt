package app.persistence.dao

import androidx.sqlite.SQLiteConnection
import app.data.ChannelDraft

/**
 * Write step for a single entity, selected by [kind]: update, insert, or insert-or-update.
 */
class DaoWriteBlock(
    val dao: ChannelDao_Impl,
    val entity: ChannelDraft,
    val kind: Int,
) : (SQLiteConnection) -> Any? {
    /**
     * The return type depends on kind: 0 returns Unit, 1 returns the adapter's result, and any
     * other value returns the given entity itself.
     */
    override fun invoke(connection: SQLiteConnection): Any? {
        when (kind) {
            0 -> {
                dao.__updateAdapterOfChannelEntity.handleEntity(connection, entity)
                return Unit
            }

            1 -> {
                return dao.__insertAdapterOfChannelDraft.insertEntity(connection, entity)
            }

            else -> {
                // The connection is passed in, but the write goes through the inherited path.
                dao.insertInTransaction(entity, connection)
                return entity
            }
        }
    }
}
