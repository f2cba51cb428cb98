package app.persistence.dao

import app.converter.Converters
import app.data.Message
import app.flow.RoomFlows
import app.persistence.base.BaseDao
import app.persistence.db.AppDatabase
import app.form.SqlStatementRunner
import com.bumptech.glide.c_2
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
        c_2.v(database, false, true) {
            updateAdapter.handle(it, item)
        }
    }

    override fun insertAll(item: ArrayList<Message>) {
        c_2.v(database, false, true) {
            updateAdapter.handleMultiple(it, item)
        }
    }

    // Runs the base implementation and hands back the given list
    override fun insertAllAndReturn(items: List<Message>): List<Message> {
        // Throws ClassCastException if the caller's List is not a java.util.ArrayList.
        val list = items as ArrayList<Message>
        return c_2.v(database, false, true) { _ ->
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
        return RoomFlows.createFlow(database, tableNames, block)
            .filterNotNull()
            .asObservable(database.queryContext())
    }

    fun observeMessagesByContact(channelId: String, contactId: String): Observable<Message> {
        val tableNames = arrayOf("message")
        val block = SqlStatementRunner(channelId, contactId, 12)
        return RoomFlows.createFlow(database, tableNames, block)
            .filterNotNull()
            .asObservable(database.queryContext())
    }

    /**
     * The insert adapter returns the new rowid; it is boxed by c_2.v and unboxed here.
     */
    override fun insertRow(item: Message): Long {
        return (c_2.v(database, false, true) { insertAdapter.insertAndReturnId(it, item) } as Number).toLong()
    }

    override fun insertRows(items: List<Message>): List<Long> {
        return c_2.v(database, false, true, DashboardState(28, this, items)) as List<Long>
    }
}
