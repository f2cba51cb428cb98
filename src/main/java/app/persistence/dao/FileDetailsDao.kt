/*
 * Reads and writes the file_details table through Room for the file and folder listings of a
 * sender. Writes go through performBlocking or performSuspending on a writable connection inside a
 * transaction. Inserts use insertAdapter and whole-row updates use updateAdapter, while
 * single-column changes prepare their own UPDATE statements. Reads block or suspend without a
 * transaction, or are wrapped as a Flow by createFlow or as a paging factory by DaoQueryFactory.
 * Like counts are stored as JSON, written with the converters field and read back through
 * FileDetailsQuery.
 */
package app.persistence.dao

import androidx.sqlite.SQLiteConnection
import androidx.room.util.getTotalChangedRows
import app.persistence.BaseDao
import app.content.LikeCountDao
import app.persistence.Converters
import androidx.room.RoomDatabase
import androidx.room.util.appendPlaceholders
import androidx.room.util.performBlocking
import com.quaranix.messenger.android.io.model.receive.LikeCountResponse
import com.quaranix.messenger.android.io.persistence.data.FileDetails
import androidx.paging.DataSource
import androidx.room.RoomSQLiteQuery
import androidx.room.coroutines.createFlow
import androidx.room.util.performSuspending
import kotlinx.coroutines.flow.Flow

class FileDetailsDao(
    val database: RoomDatabase,
) : BaseDao<FileDetails>(), LikeCountDao, AttachmentDownload {
    /**
     * Turns a LikeCountResponse into the text stored in the likeCountResponse column; when it
     * gives null, updateLikes binds NULL instead.
     */
    val converters = Converters(27)
    /**
     * Shared by every insert method of this class, and each of those methods runs it in its own
     * write transaction.
     */
    val insertAdapter = MultiTableInsertAdapter(this, 10)
    val updateAdapter = EntityUpdateAdapter2(this, 10)
    override fun insert(item: FileDetails) {
        // The arguments false and true ask for a writable connection inside a transaction, so a
        // failing insert is rolled back.
        performBlocking(database, false, true) { connection -> insertAdapter.insert(connection, item) }
    }
    override fun insertAll(item: ArrayList<FileDetails>) {
        performBlocking(database, false, true) { connection -> insertAdapter.insert(connection, item) }
    }
    // Runs the base implementation inside a write transaction.
    override fun insertAndReturn(item: FileDetails): FileDetails = performBlocking(database, false, true) { _ ->
        super.insertAndReturn(item)
        // The base call's result is dropped, and the caller gets back the same object it passed
        // in.
        item
    }
    /**
     * Calls BaseDao's insertAllAndReturnIds rather than this class's override, and returns its ids
     * from one write transaction.
     */
    fun deleteAll(items: List<FileDetails>): List<Long> = performBlocking(database, false, true) { _ ->
        super.insertAllAndReturnIds(items) as List<Long>
    }
    /**
     * Returns the number of rows the UPDATE changed, read with getTotalChangedRows on the same
     * connection inside the block; 0 means no row had this id.
     */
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
        return (performBlocking(database, false, true, action) as Number).toInt()
    }
    /**
     * Sets subscribedForNotifications to 1 for every listed id in one statement. For ids ["a","b"]
     * the SQL ends in IN (?,?), and index 1 is bound to 1, index 2 to "a" and index 3 to "b".
     */
    fun updateSubscribedForNotifications(ids: List<String>) {
        // One placeholder per id in the IN clause.
        val builder = StringBuilder()
        builder.append("UPDATE file_details SET subscribedForNotifications = ? WHERE id IN (")
        appendPlaceholders(builder, ids.size)
        val sql = builder.append(")").toString()
        val action = { connection: SQLiteConnection ->
            connection.prepare(sql).use { statement ->
                statement.bindLong(1, 1L)
                // Offset by 2 because indexes start at 1 and index 1 already holds the flag value.
                ids.forEachIndexed { index, id -> statement.bindText(index + 2, id) }
                statement.step()
            }
        }
        performBlocking(database, false, true, action)
    }
    override fun updateLikeCount(id: String, likes: LikeCountResponse): Int = updateLikes(id, likes)
    override fun setSubscribedForNotifications(id: String, subscribed: Boolean) {
        // Passes the flag and id to FlagUpdateAction with kind 3, which runs on a writable
        // connection inside a transaction.
        val action = FlagUpdateAction(subscribed, id, 3)
        performBlocking(database, false, true, action)
    }
    /**
     * Returns the row id that insertAdapter reports for this insert.
     */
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

    /** The files and folders of one folder of a sender, paged (folders first, then by name). */
    fun getFiles(senderId: String, folderId: String): DataSource.Factory<Int, Any> {
        // acquire takes the SQL and its argument count, here 2, which matches the two bindString
        // calls below. NOCASE folds only ASCII letters when ordering names.
        val query = RoomSQLiteQuery.acquire(
            "SELECT * FROM file_details WHERE senderId = ? AND parentId = ? ORDER BY folder DESC, displayName COLLATE NOCASE", 2)
        query.bindString(1, senderId)
        query.bindString(2, folderId)
        // Hands the bound query to DaoQueryFactory with kind 4; the rows it yields are typed Any
        // here.
        return DaoQueryFactory(4, this, query)
    }

    /** The stored details of one file, again on every change of the table. */
    fun getFileDetails(id: String): Flow<FileDetails?> =
        createFlow(database, false, arrayOf("file_details")) { connection -> FileDetailsQuery(id, this, 1).invoke(connection) as FileDetails? }

    /** How many files of the folder are stored. */
    suspend fun countFiles(senderId: String, folderId: String): Int = performSuspending(database, true, false) { connection ->
        connection.prepare("SELECT COUNT(*) FROM file_details WHERE senderId = ? AND parentId = ?").use { statement ->
            statement.bindText(1, senderId)
            statement.bindText(2, folderId)
            // COUNT(*) always yields one row, so an empty folder gives 0; the Long is narrowed to
            // Int.
            if (statement.step()) statement.getLong(0).toInt() else 0
        }
    }

    /** Forgets the stored files of the folder (before its first page is stored again). */
    suspend fun deleteFolder(senderId: String, folderId: String) {
        // Runs as its own suspending write transaction, and deleting no rows is not an error.
        performSuspending(database, false, true) { connection ->
            connection.prepare("DELETE FROM file_details WHERE senderId = ? AND parentId = ?").use { statement ->
                statement.bindText(1, senderId)
                statement.bindText(2, folderId)
                statement.step()
            }
        }
    }

    /** The stored like count of the file, or null when it is not stored. */
    suspend fun getLikeCountById(id: String): LikeCountResponse? =
        performSuspending(database, true, false) { connection -> FileDetailsQuery(id, this, 0).invoke(connection) as LikeCountResponse? }
}
