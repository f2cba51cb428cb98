/*
 * Persists BlogInfo rows through Room. Each write wraps its work in a block and runs it with
 * performBlocking on a writable connection inside a transaction, so the caller waits until the
 * write is done. Single and list writes go through BlogWriteBlock and BlogListWriteBlock, which
 * pick an adapter by their kind number and read the two adapter fields of this DAO. The
 * id-returning list insert and update use inline lambdas instead. Both adapters are built in init
 * from this DAO, so the blocks depend on init having run.
 */
package app.persistence.dao

import androidx.sqlite.SQLiteConnection
import app.data.BlogInfo
import androidx.room.RoomDatabase
import app.persistence.BaseDao
import app.persistence.Converters

class ArticleDao(
    val database: RoomDatabase,
) : BaseDao<BlogInfo>() {
    val __converter: Converters = Converters(27)

    val __insertAdapterOfBlogInfo: MultiTableInsertAdapter

    val __deleteAdapterOfBlogInfo: EntityUpdateAdapter2

    init {
        this.__insertAdapterOfBlogInfo = MultiTableInsertAdapter(this, 22)
        this.__deleteAdapterOfBlogInfo = EntityUpdateAdapter2(this, 22)
    }

    override fun insert(item: BlogInfo) {
        val _executeBlock = BlogWriteBlock(this, item, 1)
        androidx.room.util.performBlocking(database, false, true, _executeBlock)
    }

    override fun insertAll(item: ArrayList<BlogInfo>) {
        val _executeBlock = BlogListWriteBlock(this, item, 0)
        androidx.room.util.performBlocking(database, false, true, _executeBlock)
    }

    override fun insertAndReturnEntities(items: List<BlogInfo>): List<BlogInfo> {
        // A list given that is not an ArrayList is copied into one.
        val _executeBlock = BlogListWriteBlock(this, items as? ArrayList<BlogInfo> ?: ArrayList(items), 1)
        // Kind 1 makes BlogListWriteBlock call insertAllInTransaction and hand back its own list,
        // so the result is the given or copied list itself, not rows read back from the table.
        return androidx.room.util.performBlocking(database, false, true, _executeBlock) as List<BlogInfo>
    }

    fun insertAllInTransaction(entities: ArrayList<BlogInfo>, connection: SQLiteConnection) {
        // Delegates the list write to BaseDao's insertAndReturnEntities; it is called from inside
        // the block that insertAndReturnEntities runs in its transaction.
        super.insertAndReturnEntities(entities)
    }

    override fun insertAndReturnId(item: BlogInfo): Long {
        val _executeBlock = BlogWriteBlock(this, item, 0)
        // Kind 0 makes BlogWriteBlock return the insert adapter's row id as Any?, so it is cast to
        // Number before being widened to Long.
        return (androidx.room.util.performBlocking(database, false, true, _executeBlock) as Number).toLong()
    }

    override fun insertAndReturnIds(items: List<BlogInfo>): List<Long> {
        val _executeBlock = { connection: SQLiteConnection -> __insertAdapterOfBlogInfo.insertAndReturnIdsList(connection, items) }
        // All items go to the insert adapter in one transaction, and its id list is returned as it
        // comes back.
        return androidx.room.util.performBlocking(database, false, true, _executeBlock) as List<Long>
    }

    /** Updates the item's row (the upserts of BaseDao fall back on it for rows that are there already). */
    override fun update(item: BlogInfo) {
        androidx.room.util.performBlocking(database, false, true) { connection: androidx.sqlite.SQLiteConnection -> __deleteAdapterOfBlogInfo.handle(connection, item) }
    }
}
