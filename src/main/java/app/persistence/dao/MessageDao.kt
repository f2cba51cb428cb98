package app.persistence.dao

import androidx.room.coroutines.createFlow

import app.persistence.Converters
import app.data.Message
import app.persistence.BaseDao
import androidx.room.RoomDatabase as AppDatabase
import app.form.SqlStatementRunner
import androidx.room.util.performBlocking
import io.reactivex.Observable

import java.util.ArrayList

import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.rx2.asObservable

/**
 * DAO for messages; both observers emit through Room flows that re-query whenever the message
 * table changes.
 */
class MessageDao(val database: AppDatabase) : BaseDao<Message>() {
    val converters = Converters(27)
    val insertAdapter = MultiTableInsertAdapter(this, 17)
    val updateAdapter = EntityUpdateAdapter2(this, 17)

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
        // Throws ClassCastException if the caller's List is not a java.util.ArrayList.
        val list = items as ArrayList<Message>
        return performBlocking(database, false, true) { _ ->
            super.insertAllAndReturn(list)
            list
        } as List<Message>
    }

    /**
     * limit bounds how many messages the query returns; channelId and contactId select them.
     */
    fun observeMessages(limit: Long, channelId: String, contactId: String): Observable<Message> {
        val tableNames = arrayOf("message")
        val block = MessageObservationCallback(channelId, contactId, 1, limit)
        return createFlow(database, false, tableNames, block)
            .filterNotNull()
            .asObservable(database.queryContext())
    }

    fun observeMessagesByContact(channelId: String, contactId: String): Observable<Message> {
        val tableNames = arrayOf("message")
        val block = SqlStatementRunner(channelId, contactId, 12)
        return createFlow(database, false, tableNames, block)
            .filterNotNull()
            .asObservable(database.queryContext())
    }

    /**
     * The insert adapter returns the new rowid; it is boxed by c_2.v and unboxed here.
     */
    override fun insertRow(item: Message): Long {
        return (performBlocking(database, false, true) { insertAdapter.insertAndReturnId(it, item) } as Number).toLong()
    }

    override fun insertRows(items: List<Message>): List<Long> {
        return performBlocking(database, false, true, DashboardState(28, this, items)) as List<Long>
    }
}
