/*
 * Reads and writes channel rows through Room. Writes run through performBlocking on a writable
 * connection inside a transaction, using the insert adapter or the second adapter built in init.
 * insertAndReturnEntity tries an insert and falls back to the second adapter when the insert
 * reports -1. Reads go through the private readChannel, which maps one row of the channel table by
 * column position. getById runs it once on a read-only connection without a transaction.
 * observeChannel hands it to a Room flow that reruns it whenever the channel table changes, and
 * exposes the results as an RxJava Observable.
 */
package app.persistence.dao

import androidx.room.coroutines.createFlow

import androidx.sqlite.SQLiteConnection
import app.data.ChannelEntity
import com.quaranix.messenger.android.io.persistence.data.ChannelType
import androidx.room.RoomDatabase
import app.persistence.BaseDao
import app.persistence.Converters
import io.reactivex.Observable
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.rx2.asObservable

class ChannelDao(
    val database: RoomDatabase,
) : BaseDao<ChannelEntity>() {
    val __converter: Converters = Converters(27)

    val __insertAdapterOfChannelEntity: MultiTableInsertAdapter

    val __deleteAdapterOfChannelEntity: EntityUpdateAdapter2

    init {
        this.__insertAdapterOfChannelEntity = MultiTableInsertAdapter(this, 4)
        this.__deleteAdapterOfChannelEntity = EntityUpdateAdapter2(this, 4)
    }

    override fun insert(item: ChannelEntity) {
        // The adapter's result is dropped, so insert gives the caller no id.
        val _executeBlock = { connection: SQLiteConnection -> __insertAdapterOfChannelEntity.insert(connection, item) }
        androidx.room.util.performBlocking(database, false, true, _executeBlock)
    }

    override fun insertAll(item: ArrayList<ChannelEntity>) {
        val _executeBlock = ConnectionQueryTask(0, this, item)
        androidx.room.util.performBlocking(database, false, true, _executeBlock)
    }

    override fun insertAndReturnEntity(item: ChannelEntity): ChannelEntity {
        // Inserts the channel, or updates its row where it is there already, in one transaction.
        val _executeBlock = { connection: SQLiteConnection ->
            if (__insertAdapterOfChannelEntity.insertAndReturnId(connection, item) == -1L) __deleteAdapterOfChannelEntity.handle(connection, item)
            item
        }
        return androidx.room.util.performBlocking(database, false, true, _executeBlock) as ChannelEntity
    }

    fun insertInTransaction(entity: ChannelEntity, connection: SQLiteConnection) {
        // Delegates to BaseDao's insertAndReturnEntity for the single entity.
        super.insertAndReturnEntity(entity)
    }

    fun observeChannel(channelId: String): Observable<ChannelEntity> {
        // The flow calls this again after each change to the channel table, so every emission is a
        // fresh read of the row.
        val queryExecutor = { connection: SQLiteConnection -> readChannel(connection, channelId) }
        // With inTransaction false each rerun reads outside a transaction. filterNotNull drops the
        // null a missing channel yields, so subscribers see nothing until the row exists.
        // asObservable runs the collection on the database's query context.
        return createFlow(database, false, arrayOf("channel"), queryExecutor)
            .filterNotNull().asObservable(database.getQueryContext())
    }

    override fun insertAndReturnId(item: ChannelEntity): Long {
        val _executeBlock = { connection: SQLiteConnection -> __insertAdapterOfChannelEntity.insertAndReturnId(connection, item) }
        // The block returns Any?, so the id is cast to Number and widened to Long.
        return (androidx.room.util.performBlocking(database, false, true, _executeBlock) as Number).toLong()
    }

    override fun insertAndReturnIds(items: List<ChannelEntity>): List<Long> {
        val _executeBlock = { connection: SQLiteConnection -> __insertAdapterOfChannelEntity.insertAndReturnIdsList(connection, items) }
        // All items go to the insert adapter in one transaction, and its id list is returned as it
        // comes back.
        return androidx.room.util.performBlocking(database, false, true, _executeBlock) as List<Long>
    }

    /** Updates the item's row (the upserts of BaseDao fall back on it for rows that are there already). */
    override fun update(item: ChannelEntity) {
        androidx.room.util.performBlocking(database, false, true) { connection: androidx.sqlite.SQLiteConnection -> __deleteAdapterOfChannelEntity.handle(connection, item) }
    }

    /** The stored channel with [channelId], or null. */
    fun getById(channelId: String): ChannelEntity? =
        androidx.room.util.performBlocking(database, true, false) { connection: SQLiteConnection -> readChannel(connection, channelId) }

    /**
     * Columns are read by position 0 to 8, so this relies on SELECT * returning the channel
     * table's columns in exactly that order. use closes the statement even when mapping throws.
     */
    private fun readChannel(connection: SQLiteConnection, channelId: String): ChannelEntity? =
            connection.prepare("SELECT * FROM channel WHERE id = ?").use { statement ->
                statement.bindText(1, channelId)
                // No matching row gives null, and only the first row is read. ChannelType.valueOf
                // throws IllegalArgumentException on a stored name that is not a constant. Columns
                // 7 and 8 hold integers: any nonzero value maps to true, 0 to false, and NULL
                // stays null.
                if (!statement.step()) null else ChannelEntity(
                    statement.getText(0),
                    if (statement.isNull(1)) null else ChannelType.valueOf(statement.getText(1)),
                    if (statement.isNull(2)) null else statement.getText(2),
                    if (statement.isNull(3)) null else statement.getLong(3),
                    statement.getLong(4),
                    if (statement.isNull(5)) null else statement.getText(5),
                    Converters.toStringList(if (statement.isNull(6)) null else statement.getText(6)),
                    if (statement.isNull(7)) null else statement.getLong(7) != 0L,
                    if (statement.isNull(8)) null else statement.getLong(8) != 0L,
                )
            }
}
