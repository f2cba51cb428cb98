package app.persistence.dao

import androidx.sqlite.SQLiteConnection
import androidx.room.util.getTotalChangedRows
import app.persistence.BaseDao
import app.content.LikeCountDao
import app.persistence.Converters
import androidx.room.RoomDatabase as AppDatabase
import androidx.room.util.appendPlaceholders
import androidx.room.util.performBlocking
import com.quaranix.messenger.android.io.model.receive.LikeCountResponse
import com.quaranix.messenger.android.io.persistence.data.FileDetails

/**
 * Likes and notification flags are changed through targeted UPDATE statements instead of rewriting
 * the whole FileDetails row.
 */
class FileDetailsDao(
    val database: AppDatabase,
) : BaseDao<FileDetails>(), LikeCountDao, AttachmentDownload {
    val converters = Converters(27)
    val insertAdapter = MultiTableInsertAdapter(this, 10)
    val updateAdapter = EntityUpdateAdapter2(this, 10)
    override fun insert(item: FileDetails) {
        performBlocking(database, false, true) { connection -> insertAdapter.insert(connection, item) }
    }
    override fun insertAll(item: ArrayList<FileDetails>) {
        performBlocking(database, false, true) { connection -> insertAdapter.insert(connection, item) }
    }
    // Runs the base implementation inside a write transaction.
    override fun insertAndReturn(item: FileDetails): FileDetails = performBlocking(database, false, true) { _ ->
        super.insertAndReturn(item)
        item
    }
    /**
     * The base deleteAll runs in one write call, so the whole list goes through together.
     */
    fun deleteAll(items: List<FileDetails>): List<Long> = performBlocking(database, false, true) { _ ->
        super.insertAllAndReturnIds(items) as List<Long>
    }
    fun updateLikes(id: String, response: LikeCountResponse?): Int {
        val action = { connection: SQLiteConnection ->
            connection.prepare("UPDATE file_details SET likeCountResponse = ? WHERE id = ?").use { statement ->
                val json = converters.likeCountToJson(response)
                if (json == null) statement.bindNull(1) else statement.bindText(1, json)
                statement.bindText(2, id)
                statement.step()
            }
            getTotalChangedRows(connection)
        }
        // The action's result is read as a Number, so it has to be numeric; its integer value is
        // returned as the count.
        return (performBlocking(database, false, true, action) as Number).toInt()
    }
    fun updateSubscribedForNotifications(ids: List<String>) {
        // One placeholder per id in the IN clause.
        val builder = StringBuilder()
        builder.append("UPDATE file_details SET subscribedForNotifications = ? WHERE id IN (")
        // The count of placeholders equals ids.size; for three ids the clause ends in "IN
        // (?,?,?)". The ids must be bound in the same order by the action.
        appendPlaceholders(builder, ids.size)
        val sql = builder.append(")").toString()
        val action = { connection: SQLiteConnection ->
            connection.prepare(sql).use { statement ->
                statement.bindLong(1, 1L)
                ids.forEachIndexed { index, id -> statement.bindText(index + 2, id) }
                statement.step()
            }
        }
        performBlocking(database, false, true, action)
    }
    /**
     * Delegates to updateLikes, so both entry points share the same statement.
     */
    override fun updateLikeCount(id: String, likes: LikeCountResponse): Int = updateLikes(id, likes)
    override fun setSubscribedForNotifications(id: String, subscribed: Boolean) {
        val action = FlagUpdateAction(subscribed, id, 3)
        performBlocking(database, false, true, action)
    }
    override fun insertAndReturnId(item: FileDetails): Long = performBlocking(database, false, true) { connection ->
        var lastId = insertAdapter.insertAndReturnId(connection, item)
        lastId
    }
    override fun insertAllAndReturnIds(items: List<FileDetails>): List<Long> = performBlocking(database, false, true) { connection ->
        insertAdapter.insertAndReturnIdsList(connection, items)
    }

    /** Updates the item's row (the upserts of BaseDao fall back on it for rows that are there already). */
    override fun update(item: FileDetails) {
        androidx.room.util.performBlocking(database, false, true) { connection: androidx.sqlite.SQLiteConnection -> updateAdapter.handle(connection, item) }
    }
}
