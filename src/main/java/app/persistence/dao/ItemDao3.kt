/*
 * Stores MessageAttachment rows for BaseDao callers. Every override runs its work through
 * performBlocking as a writable transaction, handing Room either an ItemTransaction with a kind or
 * a DaoBlock, and Room supplies the connection. Kind 1 loops back through the companion into
 * superUpsert, so BaseDao's own insertAndReturnEntity runs inside that transaction.
 */
package app.persistence.dao

import androidx.room.RoomDatabase
import androidx.room.util.performBlocking
import androidx.sqlite.SQLiteConnection
import app.data.MessageAttachment
import app.persistence.BaseDao

class ItemDao3(val db: RoomDatabase) : BaseDao<MessageAttachment>(){
    val insertAdapter: EntityInsertAdapter2 = EntityInsertAdapter2(7)
    val deleteOrUpdateAdapter: EntityDeleteOrUpdateAdapter = EntityDeleteOrUpdateAdapter(9)

    companion object
    {
        public fun insertItemInTransaction(
            dao: ItemDao3,
            item: MessageAttachment,
            connection : SQLiteConnection
        )
        {
            dao.superUpsert(item)
        }

    }
    public override fun update(item: MessageAttachment)
    {
        val value = item as MessageAttachment
        performBlocking(this.db, false, true, ItemTransaction(this, value, 0))
    }

    public override fun updateAll(item: java.util.ArrayList<MessageAttachment>)
    {
        performBlocking(this.db, false, true, DaoBlock(26, this, item))
    }

    public override fun insertAndReturnEntity(item: MessageAttachment): MessageAttachment
    {
        val value = item as MessageAttachment
        return performBlocking(this.db, false, true, ItemTransaction(this, value, 1)) as MessageAttachment
    }

    public override fun insertAndReturnId(item: MessageAttachment): Long
    {
        val value = item as MessageAttachment
        // Any kind other than 0 or 1 reaches insertAdapter.insertAndReturnId. The block returns
        // Any, so the id comes back boxed and is read through Number.
        return (performBlocking(this.db, false, true, ItemTransaction(this, value, 2)) as Number).toLong()
    }

    public override fun insertAndReturnIds(items: List<MessageAttachment>): List<Long?>
    {
        return performBlocking(this.db, false, true, DaoBlock(27, this, items)) as List<Long?>
    }

    /**
     * Gives the companion access to BaseDao's insertAndReturnEntity, which super reaches only from
     * inside this class.
     */
    private fun superUpsert(item: MessageAttachment): Any? = super.insertAndReturnEntity(item)


    /** Removes the links of the attachment with [attachmentId] to its messages. */
    fun deleteByAttachmentId(attachmentId: String) {
        // Deletes every row with this attachmentId in one write transaction. An id with no rows
        // deletes nothing.
        performBlocking(db, false, true) { connection: SQLiteConnection ->
            connection.prepare("DELETE FROM message_attachment WHERE attachmentId = ?").use { it.bindText(1, attachmentId); it.step() }
        }
    }
}
