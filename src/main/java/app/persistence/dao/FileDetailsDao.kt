package app.persistence.dao

import app.persistence.action.DaoQueryAction
import app.persistence.base.BaseDao
import app.content.LikeCountDao
import app.persistence.converter.Converters
import app.persistence.database.AppDatabase
import app.util.appendPlaceholders
import com.bumptech.glide.c_2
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
    val insertAdapter = OwnerInsertAdapter(this, 10)
    val updateAdapter = OwnerDeleteOrUpdateAdapter(this, 10)
    override fun insert(item: FileDetails) {
        c_2.v(database, false, true) { connection -> insertAdapter.insert(connection, item) }
    }
    override fun insertAll(item: ArrayList<FileDetails>) {
        c_2.v(database, false, true) { connection -> insertAdapter.insertAll(connection, item) }
    }
    // Runs the base implementation inside a write transaction.
    override fun insertAndReturn(item: FileDetails): FileDetails = c_2.v(database, false, true) { _ ->
        super.insertAndReturn(item)
        item
    }
    /**
     * The base deleteAll runs in one write call, so the whole list goes through together.
     */
    override fun deleteAll(items: List<FileDetails>): List<Long> = c_2.v(database, false, true) { _ ->
        super.deleteAll(items)
    }
    fun updateLikes(id: String, response: LikeCountResponse?): Int {
        val action = DaoQueryAction(14, this, response, id)
        // The action's result is read as a Number, so it has to be numeric; its integer value is
        // returned as the count.
        return (c_2.v(database, false, true, action) as Number).toInt()
    }
    fun updateSubscribedForNotifications(ids: List<String>) {
        // One placeholder per id in the IN clause.
        val builder = StringBuilder()
        builder.append("UPDATE file_details SET subscribedForNotifications = ? WHERE id IN (")
        // The count of placeholders equals ids.size; for three ids the clause ends in "IN
        // (?,?,?)". The ids must be bound in the same order by the action.
        appendPlaceholders(ids.size, builder)
        val sql = builder.append(")").toString()
        val action = IdListUpdateAction(0, sql, ids)
        c_2.v(database, false, true, action)
    }
    /**
     * Delegates to updateLikes, so both entry points share the same statement.
     */
    override fun updateLikeCount(id: String, likes: LikeCountResponse): Int = updateLikes(id, likes)
    override fun setSubscribedForNotifications(id: String, subscribed: Boolean) {
        val action = FlagUpdateAction(subscribed, id, 3)
        c_2.v(database, false, true, action)
    }
    override fun insertAndReturnId(item: FileDetails): Long = c_2.v(database, false, true) { connection ->
        var lastId = insertAdapter.execute(connection, item)
        lastId
    }
    override fun insertAllAndReturnIds(items: List<FileDetails>): List<Long> = c_2.v(database, false, true) { connection ->
        insertAdapter.executeAll(connection, items)
    }
}
