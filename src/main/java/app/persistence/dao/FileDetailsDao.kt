package app.persistence.dao

import app.persistence.action.DaoQueryAction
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
    val entityCache = Converters(27)
    val insertAdapter = MultiTableInsertAdapter(this, 10)
    val updateAdapter = OwnerDeleteOrUpdateAdapter(this, 10)
    override fun insert(item: FileDetails) {
        performBlocking(database, false, true) { connection -> insertAdapter.insert(connection, item) }
    }
    override fun insertAll(item: ArrayList<FileDetails>) {
        performBlocking(database, false, true) { connection -> insertAdapter.insertAll(connection, item) }
    }
    // Runs the base implementation inside a write transaction.
    override fun insertAndReturn(item: FileDetails): FileDetails = performBlocking(database, false, true) { _ ->
        super.insertAndReturn(item)
        item
    }
    /**
     * The base deleteAll runs in one write call, so the whole list goes through together.
     */
    override fun deleteAll(items: List<FileDetails>): List<Long> = performBlocking(database, false, true) { _ ->
        super.deleteAll(items)
    }
    fun updateLikes(id: String, response: LikeCountResponse?): Int {
        val action = DaoQueryAction(14, this, response, id)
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
        val action = IdListUpdateAction(0, sql, ids)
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
        var lastId = insertAdapter.execute(connection, item)
        lastId
    }
    override fun insertAllAndReturnIds(items: List<FileDetails>): List<Long> = performBlocking(database, false, true) { connection ->
        insertAdapter.executeAll(connection, items)
    }
}
