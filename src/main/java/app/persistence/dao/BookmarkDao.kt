/*
 * Writes bookmark rows by handing transaction actions to performBlocking, which runs each one as a
 * write transaction. The action receives this DAO, the entity or items, and a mode number that
 * chooses the operation. The transaction's result comes back untyped, so each method casts it. Ids
 * are read through Number, and the list write is cast to a list of bookmarks.
 */
package app.persistence.dao

import androidx.room.RoomDatabase
import androidx.room.util.performBlocking
import androidx.sqlite.SQLiteConnection
import app.data.BookmarkEntity
import app.persistence.BaseDao
import app.persistence.Converters

/** DAO of table bookmarkItems: the user's bookmarks, written through the shared adapters (index 3). */
class BookmarkDao(val database: RoomDatabase) : BaseDao<BookmarkEntity>() {
    val converters: Converters = Converters(27)
    val insertAdapter: MultiTableInsertAdapter = MultiTableInsertAdapter(this, 3)
    val deleteAdapter: EntityUpdateAdapter2 = EntityUpdateAdapter2(this, 3)

    override fun insertAndReturnId(item: BookmarkEntity): Long =
        (performBlocking(database, false, true, BindingWriteAction(this, item, 1)) as Number).toLong()

    override fun update(item: BookmarkEntity) {
        performBlocking(database, false, true, BindingWriteAction(this, item, 0))
    }

    /**
     * The items are copied into a mutable list because ItemListDaoAction takes one. The inherited
     * insertAllAndReturn is reached through deleteListBody.
     */
    override fun insertAllAndReturn(items: List<BookmarkEntity>): List<BookmarkEntity> =
        performBlocking(database, false, true, ItemListDaoAction(this, items.toMutableList(), 1)) as List<BookmarkEntity>

    override fun updateAll(item: ArrayList<BookmarkEntity>) {
        performBlocking(database, false, true, ItemListDaoAction(this, item.toMutableList(), 0))
    }

    /**
     * Exists because code in the companion can't call super on the DAO; this private helper gives
     * it access to the inherited list insert.
     */
    private fun superInsertAllAndReturn(items: List<BookmarkEntity>) = super.insertAllAndReturn(items)

    companion object {
        /** The list upsert, run inside the transaction that ItemListDaoAction opened. */
        @JvmStatic
        fun deleteListBody(dao: BookmarkDao, items: MutableList<Any?>, connection: SQLiteConnection) {
            // Casts the untyped items back to bookmarks before passing them to the inherited
            // insertAllAndReturn.
            dao.superInsertAllAndReturn(items as List<BookmarkEntity>)
        }
    }
}
