/*
 * Stores and queries Message rows through Room. Writes run on a writable connection inside a
 * transaction. Single-row reads prepare SQL by hand and build each Message with readMessage, which
 * depends on the table's column positions. The two observe methods wrap a Room flow over the
 * message table as RxJava Observables that run their query again whenever that table changes.
 * Inserts that return no id go through the update adapter, id-returning inserts go through the
 * insert adapter, and findById hands its query to MessageLookup.
 */
package app.persistence.dao

import androidx.room.coroutines.createFlow

import app.persistence.Converters
import app.data.Message
import app.persistence.BaseDao
import androidx.room.RoomDatabase
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import app.data.DeliveryState
import com.quaranix.messenger.android.io.model.NotificationType
import androidx.room.util.performBlocking
import io.reactivex.Observable

import java.util.ArrayList

import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.rx2.asObservable

class MessageDao(val database: RoomDatabase) : BaseDao<Message>() {
    val converters = Converters(27)
    val insertAdapter = MultiTableInsertAdapter(this, 17)
    val updateAdapter = EntityUpdateAdapter2(this, 17)

    /**
     * Writes go through the update adapter, as do insertAll and update, each within one
     * transaction.
     */
    override fun insert(item: Message) {
        performBlocking(database, false, true) {
            updateAdapter.handle(it, item)
        }
    }

    override fun insertAll(item: ArrayList<Message>) {
        performBlocking(database, false, true) {
            updateAdapter.handleMultiple(it, item)
        }
    }

    // Runs the base implementation and hands back the given list
    override fun insertAllAndReturn(items: List<Message>): List<Message> {
        // A List that is not a java.util.ArrayList is copied into one.
        val list = items as? ArrayList<Message> ?: ArrayList(items)
        // The base call and the returned list share one write transaction, and the caller gets
        // back the same ArrayList the base saw.
        return performBlocking(database, false, true) { _ ->
            super.insertAllAndReturn(list)
            list
        } as List<Message>
    }

    /**
     * Emits one message for each change to the message table: the one at 0-based position limit
     * among the channel's messages not from contactId, newest first. A limit of 0 gives the
     * newest, and a limit of 2 gives the third newest.
     */
    fun observeMessages(limit: Long, channelId: String, contactId: String): Observable<Message> {
        val tableNames = arrayOf("message")
        // The message at that offset among the channel's messages from others, newest first.
        val block = { connection: SQLiteConnection ->
            connection.prepare("SELECT * FROM message WHERE channelId = ? AND (contact IS NULL OR contact != ?) ORDER BY created DESC LIMIT 1 OFFSET ?").use { statement ->
                statement.bindText(1, channelId)
                statement.bindText(2, contactId)
                // Negative values are clamped to 0 and so behave like 0.
                statement.bindLong(3, maxOf(limit, 0L))
                if (statement.step()) readMessage(statement) else null
            }
        }
        // When fewer than limit + 1 messages match, the query yields null and filterNotNull drops
        // it, so subscribers see nothing until enough messages exist; the flow is collected in the
        // database's query context.
        return createFlow(database, false, tableNames, block)
            .filterNotNull()
            .asObservable(database.getQueryContext())
    }

    fun observeMessagesByContact(channelId: String, contactId: String): Observable<Message> {
        val tableNames = arrayOf("message")
        // The newest message of the channel from that contact.
        val block = { connection: SQLiteConnection ->
            connection.prepare("SELECT * FROM message WHERE channelId = ? AND contact = ? ORDER BY created DESC LIMIT 1").use { statement ->
                statement.bindText(1, channelId)
                statement.bindText(2, contactId)
                // contact must match exactly, so messages with a NULL contact never qualify, and
                // only the newest matching row is read.
                if (statement.step()) readMessage(statement) else null
            }
        }
        return createFlow(database, false, tableNames, block)
            .filterNotNull()
            .asObservable(database.getQueryContext())
    }

    override fun insertAndReturnId(item: Message): Long {
        // The row id is narrowed through Number to Long.
        return (performBlocking(database, false, true) { insertAdapter.insertAndReturnId(it, item) } as Number).toLong()
    }

    override fun insertAndReturnIds(items: List<Message>): List<Long> {
        // All items are inserted in one transaction, so either every row is written or none is.
        return performBlocking(database, false, true) { insertAdapter.insertAndReturnIdsList(it, items) } as List<Long>
    }

    /** A row of table message, in its columns' order. */
    private fun readMessage(statement: SQLiteStatement): Message = Message(
        statement.getText(0),
        if (statement.isNull(1)) null else statement.getText(1),
        statement.getText(2),
        if (statement.isNull(3)) null else statement.getText(3),
        if (statement.isNull(4)) null else NotificationType.fromValue(statement.getText(4)),
        if (statement.isNull(5)) null else statement.getText(5),
        if (statement.isNull(6)) null else statement.getText(6),
        statement.getLong(7),
        if (statement.isNull(8)) null else statement.getText(8),
        statement.getLong(9),
        DeliveryState.valueOf(statement.getText(10)),
        if (statement.isNull(11)) null else statement.getLong(11) != 0L,
        statement.getLong(12) != 0L,
    )

    /** Updates the item's row (the upserts of BaseDao fall back on it for rows that are there already). */
    override fun update(item: Message) {
        // Makes the same adapter call as insert, so both methods write a message the same way.
        androidx.room.util.performBlocking(database, false, true) { connection: androidx.sqlite.SQLiteConnection -> updateAdapter.handle(connection, item) }
    }

    /** Removes the message with [id]. */
    /** The newest message of the channel [channelId] (MessageLookup's first kind), or null. */
    fun findById(channelId: String): Message? =
        androidx.room.util.performBlocking(database, true, false) { MessageLookup(channelId, this, 0)(it) }

    /**
     * An id with no row deletes nothing and raises no error.
     */
    fun deleteById(id: String) {
        performBlocking(database, false, true) { connection: SQLiteConnection ->
            connection.prepare("DELETE FROM message WHERE id = ?").use { it.bindText(1, id); it.step() }
        }
    }
}
