/*
 * Runs one channel-draft write on the connection it is given, choosing the operation by mode. Any
 * mode other than 0 or 1 takes the upsert path.
 */
package app.persistence.dao

import androidx.sqlite.SQLiteConnection
import app.data.ChannelDraft

/** Transaction body of a channel-draft write: mode 0 updates, 1 inserts for the row id, 2 upserts. */
class ChannelDraftTask(
    val dao: ItemInsertAdapter,
    val entity: ChannelDraft,
    val mode: Int,
) : Function1<SQLiteConnection, Any?> {
    override fun invoke(connection: SQLiteConnection): Any? = when (mode) {
        0 -> dao.__updateAdapterOfChannelDraft.handle(connection, entity)
        1 -> dao.__insertAdapterOfChannelDraft.insertAndReturnId(connection, entity)
        else -> {
            ItemInsertAdapter.runInsertAndReturnEntity(dao, entity, connection)
            // The upsert path returns the same draft object that was passed in, not a copy read
            // back from the database.
            entity
        }
    }
}
