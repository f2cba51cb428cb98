/*
 * Reads and writes comment rows. Entity writes go through AttachmentBinding actions; targeted
 * updates and counts use raw SQL on a connection from performBlocking. Writes run as transactions,
 * and reads run read-only without a transaction. The observing flows re-run their query whenever
 * the comment table changes. loadAttachments fills a map keyed by comment id with attachment rows,
 * which readAttachmentRow builds column by column.
 */
package app.persistence.dao

import androidx.collection.ArrayMap
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.appendPlaceholders
import androidx.room.util.getColumnIndex
import androidx.room.util.recursiveFetchArrayMap
import app.data.Attachment2
import androidx.room.util.getTotalChangedRows
import androidx.room.util.performBlocking
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import app.content.LikeCountDao
import app.data.CommentEntity
import app.persistence.BaseDao
import app.persistence.Converters
import com.quaranix.messenger.android.io.model.receive.LikeCountResponse
import com.quaranix.messenger.android.io.model.receive.TargetTypeEnum
import kotlinx.coroutines.flow.Flow

/**
 * DAO of table comment in the in-memory database (the files name it AttachmentDao: AttachmentBinding,
 * CommentQuery, the database's getters); writes go through the shared adapters of index 5.
 */
class AttachmentDao(val database: RoomDatabase) : BaseDao<CommentEntity>(), LikeCountDao {
    /**
     * Used only to turn like counts into the JSON held in likeCountResponse.
     */
    val converters: Converters = Converters(27)
    val insertAdapter: MultiTableInsertAdapter = MultiTableInsertAdapter(this, 5)
    val updateAdapter: EntityUpdateAdapter2 = EntityUpdateAdapter2(this, 5)

    /**
     * The action's result is untyped; in mode 1 it is read as a Number and widened to the row id.
     */
    override fun insertAndReturnId(item: CommentEntity): Long =
        (performBlocking(database, false, true, AttachmentBinding(this, item, 1)) as Number).toLong()

    override fun update(item: CommentEntity) {
        performBlocking(database, false, true, AttachmentBinding(this, item, 2))
    }

    override fun insertAndReturnEntity(item: CommentEntity): CommentEntity =
        performBlocking(database, false, true, AttachmentBinding(this, item, 0)) as CommentEntity

    /**
     * A read-only query outside any transaction. The result is null when no comment has that id.
     */
    fun getComment(commentId: String): CommentEntity? =
        performBlocking(database, true, false, CommentQuery(commentId, this, 1)) as CommentEntity?

    /** The comment [commentId], again whenever the comment table changes (null while it isn't stored). */
    @Suppress("UNCHECKED_CAST")
    fun observeComment(commentId: String): Flow<CommentEntity?> =
        createFlow(database, false, arrayOf("comment"), CommentQuery(commentId, this, 1)) as Flow<CommentEntity?>

    /** The comments on [targetId], oldest first, again whenever the comment table changes. */
    fun observeComments(targetId: String): Flow<List<CommentEntity>> =
        createFlow(database, false, arrayOf("comment")) { connection ->
            commentIds(connection, targetId).mapNotNull { CommentQuery(it, this, 1).invoke(connection) as CommentEntity? }
        }

    /** The ids of the stored comments on [targetId], oldest first. */
    fun commentIds(targetId: String): List<String> =
        performBlocking(database, true, false) { connection: SQLiteConnection -> commentIds(connection, targetId) }

    /**
     * Rows come in ascending created order; comments with equal created values have no defined
     * order between them. The target id binds to parameter 1, because SQLite parameters start at
     * 1.
     */
    private fun commentIds(connection: SQLiteConnection, targetId: String): List<String> =
        connection.prepare("SELECT id FROM comment WHERE targetId = ? ORDER BY created ASC").use { statement ->
            statement.bindText(1, targetId)
            // Each step that returns true stands on the next row; column 0 is the selected id.
            buildList { while (statement.step()) add(statement.getText(0)) }
        }

    /**
     * Stores the whole like count as JSON. The result is the number of changed rows, so 0 means
     * that no comment had the id.
     */
    override fun updateLikeCount(id: String, likes: LikeCountResponse): Int =
        write("UPDATE comment SET likeCountResponse = ? WHERE id = ?", converters.likeCountToJson(likes), id)

    fun countForTarget(targetId: String): Int =
        count("SELECT COUNT(*) FROM comment WHERE targetId = ?", targetId)

    /**
     * targetTypeName holds the enum constant's name, so the target type is matched through its
     * name.
     */
    fun countForTargetType(targetId: String, targetType: TargetTypeEnum): Int =
        count("SELECT COUNT(*) FROM comment WHERE targetId = ? AND targetTypeName = ?", targetId, targetType.name)

    /** Marks the comment as changed now, so the queries that observe the table run again. */
    fun touchComment(commentId: String) {
        // Sets modified to the current wall-clock milliseconds inside a write transaction. The
        // write to the comment table is what makes the observing queries run again.
        performBlocking(database, false, true) { connection: SQLiteConnection ->
            connection.prepare("UPDATE comment SET modified = ? WHERE id = ?").use { statement ->
                statement.bindLong(1, System.currentTimeMillis())
                statement.bindText(2, commentId)
                statement.step()
            }
        }
    }

    fun updateTranslation(id: String, messageTranslated: String) {
        // Setting isTranslationDisplayed to 1 in the same statement makes the new translation
        // visible at once. The call returns nothing even though write counts the rows.
        write("UPDATE comment SET translatedMessage = ?, isTranslationDisplayed = 1 WHERE id = ?", messageTranslated, id)
    }

    /** Shows or hides the comment's translation. */
    fun setFlag(id: String, flag: Boolean) {
        // FlagUpdateAction receives the flag, the id and a mode of 1, and runs as a write
        // transaction.
        performBlocking(database, false, true, FlagUpdateAction(flag, id, 1))
    }

    /**
     * Binds value to the first placeholder and id to the second, so the SQL must have exactly
     * those two, in that order. A null value binds SQL NULL. getTotalChangedRows runs on the same
     * connection after the step; for one matching id the result is 1.
     */
    private fun write(sql: String, value: String?, id: String): Int =
        performBlocking(database, false, true) { connection: SQLiteConnection ->
            connection.prepare(sql).use { statement ->
                if (value == null) statement.bindNull(1) else statement.bindText(1, value)
                statement.bindText(2, id)
                statement.step()
            }
            getTotalChangedRows(connection)
        }

    /**
     * Binds the arguments to placeholders 1..n in order. COUNT(*) always yields a row, and its
     * Long value is narrowed to Int. The 0 fallback covers a step that yields no row.
     */
    private fun count(sql: String, vararg args: String): Int =
        performBlocking(database, true, false) { connection: SQLiteConnection ->
            connection.prepare(sql).use { statement ->
                args.forEachIndexed { index, arg -> statement.bindText(index + 1, arg) }
                if (statement.step()) statement.getLong(0).toInt() else 0
            }
        }

    /**
     * Lets the companion's transaction body reach the inherited insertAndReturnEntity, which it
     * could not call through super.
     */
    private fun superInsertAndReturnEntity(item: CommentEntity) = super.insertAndReturnEntity(item)

    /**
     * Adds to each comment's list in [map] the attachment rows whose channelId is that comment's id
     * (the comment lists' relation); ids with no attachment keep an empty list.
     */
    fun loadAttachments(connection: SQLiteConnection, map: ArrayMap<String, MutableList<Attachment2>>) {
        // An empty map would otherwise build "IN ()", which is not valid SQL.
        if (map.isEmpty()) return
        // Room's recursiveFetchArrayMap splits the map into chunks of at most 999 keys and loads
        // each chunk by calling back into this method. 2500 keys, for example, become chunks of
        // 999, 999 and 502.
        if (map.size > 999) {
            recursiveFetchArrayMap(map, true) { loadAttachments(connection, it) }
            return
        }
        // For three keys, the finished SQL ends in "IN (?,?,?)".
        val sql = StringBuilder("SELECT * FROM `attachment` WHERE `channelId` IN (")
        appendPlaceholders(sql, map.size)
        connection.prepare(sql.append(")").toString()).use { statement ->
            map.keys.forEachIndexed { index, key -> statement.bindText(index + 1, key) }
            val channelIdColumn = getColumnIndex(statement, "channelId")
            while (statement.step()) {
                // Every row should match a key through the IN clause. The continue skips any
                // channelId that is not a map key instead of failing.
                val list = map[statement.getText(channelIdColumn)] ?: continue
                list.add(readAttachmentRow(statement))
            }
        }
    }

    companion object {
        /** The upsert, run inside the transaction that AttachmentBinding opened. */
        @JvmStatic
        fun insertEntityInTransaction(dao: AttachmentDao, item: CommentEntity, connection: SQLiteConnection) {
            dao.superInsertAndReturnEntity(item)
        }
    }
}

/** The attachment table row [statement] stands on, read by column name. */
internal fun readAttachmentRow(statement: SQLiteStatement): Attachment2 {
    // getColumnIndex gives -1 for a column that the statement lacks. The text and long helpers
    // turn that case, and SQL NULL, into null.
    val column = { name: String -> getColumnIndex(statement, name) }
    val text = { name: String -> column(name).let { if (it == -1 || statement.isNull(it)) null else statement.getText(it) } }
    val long = { name: String -> column(name).let { if (it == -1 || statement.isNull(it)) null else statement.getLong(it) } }
    // id and channelId fall back to "" when they are NULL. storageAvailable is true for any
    // non-zero value, and width, height and orientation are narrowed from Long to Int.
    return Attachment2(
        text("id") ?: "", text("serverId"), text("channelId") ?: "", text("name"), text("originalMimeType"),
        Converters.toAttachmentType(text("contentType")), long("length"), long("created"), long("modified"),
        text("downloadUrl"), text("localUri"), text("fileId"), Converters.toAttachmentStorage(text("storage")),
        long("storageAvailable")?.let { it != 0L }, text("webViewLink"), long("width")?.toInt(),
        long("height")?.toInt(), text("displayName"), long("orientation")?.toInt(),
    )
}
