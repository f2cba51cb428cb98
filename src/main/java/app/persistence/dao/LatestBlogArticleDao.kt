/*
 * Persists ArticleModel rows through Room, running each write with performBlocking on a writable
 * connection inside a transaction. Single inserts and id lookups call the insert adapter built in
 * init directly. List writes go through LatestBlogArticleListBlock, whose kind chooses between the
 * adapter's id list and insertAllInTransaction. The methods that return entities hand back the
 * same objects they were given, after the write has been delegated to BaseDao through the
 * InTransaction helpers. update uses the second adapter.
 */
package app.persistence.dao

import androidx.sqlite.SQLiteConnection
import app.data.ArticleModel
import androidx.room.RoomDatabase
import app.persistence.BaseDao
import app.persistence.Converters

class LatestBlogArticleDao(
    val database: RoomDatabase,
) : BaseDao<ArticleModel>() {
    val __converter: Converters = Converters(27)

    val __insertAdapterOfArticleModel: MultiTableInsertAdapter

    val __deleteAdapterOfArticleModel: EntityUpdateAdapter2

    init {
        this.__insertAdapterOfArticleModel = MultiTableInsertAdapter(this, 13)
        this.__deleteAdapterOfArticleModel = EntityUpdateAdapter2(this, 13)
    }

    override fun insert(item: ArticleModel) {
        val _executeBlock = { connection: SQLiteConnection -> __insertAdapterOfArticleModel.insertAndReturnId(connection, item) }
        // The row id is discarded, so insert gives callers no result.
        androidx.room.util.performBlocking(database, false, true, _executeBlock)
    }

    override fun insertAll(item: ArrayList<ArticleModel>) {
        val _executeBlock = ConnectionQueryTask(19, this, item)
        androidx.room.util.performBlocking(database, false, true, _executeBlock)
    }

    override fun insertAndReturnEntity(item: ArticleModel): ArticleModel {
        val _executeBlock = { connection: SQLiteConnection ->
            insertInTransaction(item, connection)
            item
        }
        // The block returns the item it was given, so the cast always sees the caller's own
        // object.
        return androidx.room.util.performBlocking(database, false, true, _executeBlock) as ArticleModel
    }

    override fun insertAndReturnEntities(items: List<ArticleModel>): List<ArticleModel> {
        val _executeBlock = LatestBlogArticleListBlock(this, items, 1)
        // Kind 1 makes the block call insertAllInTransaction and return items unchanged.
        return androidx.room.util.performBlocking(database, false, true, _executeBlock) as List<ArticleModel>
    }

    fun insertInTransaction(entity: ArticleModel, connection: SQLiteConnection) {
        // Called from inside the block that insertAndReturnEntity runs in its transaction; the
        // write itself is BaseDao's insertAndReturnEntity.
        super.insertAndReturnEntity(entity)
    }

    fun insertAllInTransaction(entities: List<ArticleModel>, connection: SQLiteConnection) {
        super.insertAndReturnEntities(entities)
    }

    override fun insertAndReturnId(item: ArticleModel): Long {
        val _executeBlock = { connection: SQLiteConnection -> __insertAdapterOfArticleModel.insertAndReturnId(connection, item) }
        // The block returns Any?, so the id is cast to Number and widened to Long.
        return (androidx.room.util.performBlocking(database, false, true, _executeBlock) as Number).toLong()
    }

    override fun insertAndReturnIds(items: List<ArticleModel>): List<Long> {
        val _executeBlock = LatestBlogArticleListBlock(this, items, 0)
        // Kind 0 makes the block return the insert adapter's id list for all items, in one
        // transaction.
        return androidx.room.util.performBlocking(database, false, true, _executeBlock) as List<Long>
    }

    /** Updates the item's row (the upserts of BaseDao fall back on it for rows that are there already). */
    override fun update(item: ArticleModel) {
        androidx.room.util.performBlocking(database, false, true) { connection: androidx.sqlite.SQLiteConnection -> __deleteAdapterOfArticleModel.handle(connection, item) }
    }
}
