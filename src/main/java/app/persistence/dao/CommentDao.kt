package app.persistence.dao

import app.persistence.BaseDao
import app.persistence.Converters
import app.data.LikesEntityRow

class CommentDao(
    val database: androidx.room.RoomDatabase
) : BaseDao<LikesEntityRow>()  {

    /**
     * Type converters are created once per DAO and shared by every query and action that reads
     * JSON columns through it.
     */
    val typeConverters: Converters = Converters(27)
    val insertOne = MultiTableInsertAdapter(this, 16)
    val insertMany = EntityUpdateAdapter2(this, 16)


    override fun insert(item: LikesEntityRow) {

        val f: Function1<androidx.sqlite.SQLiteConnection, Any?> = ItemWriteAction(this@CommentDao, item, 1)
        // Every write runs through the same helper with flags false and true, wrapping the action
        // passed to it.
        androidx.room.util.performBlocking(database,false, true, f)
    }


    override fun insertAll(item: ArrayList<LikesEntityRow>) {

        val f: Function1<androidx.sqlite.SQLiteConnection, Any?> = CommentBatchAction(this@CommentDao, item, 0)
        androidx.room.util.performBlocking(database,false, true, f)

    }


    // Called back from CommentBatchAction; delegates to the inherited implementation
    fun insertList( list: ArrayList<LikesEntityRow>, action : androidx.sqlite.SQLiteConnection) {
         // The connection argument is not used; the inherited method is called with the list only.
         super.insertListReturning(list)
    }



     override fun insertListReturning(items: MutableList<LikesEntityRow>): List<Long?> {

        // Each row is written with the same action as insertAndReturnId, and its id is collected
        // in order.
        val f: Function1<androidx.sqlite.SQLiteConnection, Any?> = { connection: androidx.sqlite.SQLiteConnection -> items.map { (ItemWriteAction(this@CommentDao, it, 0).invoke(connection) as Number).toLong() } }
        // The action returns the ids of the rows, so this cast to List<Long?> holds when it
        // runs.
        return androidx.room.util.performBlocking(database,false, true, f) as List<Long?>

    }



    override fun insertAndReturnId(item: LikesEntityRow): Long {
        val f: Function1<androidx.sqlite.SQLiteConnection, Any?> = ItemWriteAction(this@CommentDao, item, 0)

        // The value is cast to Number before toLong, so the adapter may return any numeric type.
        return (androidx.room.util.performBlocking(database, false, true, f) as Number).toLong()


    }
    fun upsertAllReturningIds(items: List<LikesEntityRow>): List<Long> {
        val g = ConnectionQueryTask(25, this, items)
        return androidx.room.util.performBlocking(database, false, true, g as Function1<androidx.sqlite.SQLiteConnection, MutableList<Long>>)
    }

    /** Updates the item's row (the upserts of BaseDao fall back on it for rows that are there already). */
    override fun update(item: LikesEntityRow) {
        androidx.room.util.performBlocking(database, false, true) { connection: androidx.sqlite.SQLiteConnection -> insertMany.handle(connection, item) }
    }

    /** The likes of a target, newest first, paged (DaoQueryFactory kind 5 maps the rows). */
    @Suppress("UNCHECKED_CAST")
    fun getLikes(targetId: String, targetType: String): androidx.paging.DataSource.Factory<Int, LikesEntityRow> {
        val query = androidx.room.RoomSQLiteQuery.acquire("SELECT * FROM likesEntity WHERE targetId = ? AND targetType = ? ORDER BY created DESC", 2)
        query.bindString(1, targetId)
        query.bindString(2, targetType)
        return DaoQueryFactory(5, this, query) as androidx.paging.DataSource.Factory<Int, LikesEntityRow>
    }

    /** The number of likes stored for a target. */
    fun countLikes(targetId: String, targetType: String): Int = androidx.room.util.performBlocking(database, true, false) { connection: androidx.sqlite.SQLiteConnection ->
        connection.prepare("SELECT COUNT(*) FROM likesEntity WHERE targetId = ? AND targetType = ?").use { statement ->
            statement.bindText(1, targetId)
            statement.bindText(2, targetType)
            if (statement.step()) statement.getLong(0).toInt() else 0
        }
    }

    /** Forgets the stored likes of a target. */
    fun deleteByTarget(targetId: String, targetType: String) {
        androidx.room.util.performBlocking(database, false, true) { connection: androidx.sqlite.SQLiteConnection ->
            connection.prepare("DELETE FROM likesEntity WHERE targetId = ? AND targetType = ?").use { statement ->
                statement.bindText(1, targetId)
                statement.bindText(2, targetType)
                statement.step()
            }
        }
    }
}
