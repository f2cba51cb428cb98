/*
 * Reads bookmarks page by page through a Room limit/offset data source built on each call, and
 * inserts single bookmarks. Both run on the IO dispatcher.
 */
package app.feed

import androidx.room.RoomSQLiteQuery
import androidx.room.paging.LimitOffsetDataSource
import app.data.BookmarkEntity
import app.persistence.dao.BookmarkDao
import app.persistence.dao.DaoQueryFactory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** The user's saved bookmarks, as stored in table bookmarkItems. */
class BookmarkRepository(val bookmarkDao: BookmarkDao) {

    /** One page of the bookmarks that are not deleted; [page] is the page number (from "0"). */
    @Suppress("UNCHECKED_CAST")
    suspend fun getBookmarks(page: String): List<BookmarkEntity> = withContext(Dispatchers.IO) {
        // The query has no bind arguments, so it is acquired with a count of zero.
        val query = RoomSQLiteQuery.acquire("SELECT * FROM bookmarkItems where wasDeleted = 0", 0)
        val source = DaoQueryFactory(0, bookmarkDao, query).create() as LimitOffsetDataSource<Any>
        // The offset is the page times PAGE_SIZE, so page "2" loads rows 40 to 59; a page that is
        // not a number throws NumberFormatException.
        source.loadRange(page.toInt() * PAGE_SIZE, PAGE_SIZE) as List<BookmarkEntity>
    }

    /** Stores [bookmark]; the answer is its row id. */
    suspend fun store(bookmark: BookmarkEntity?): Long? = withContext(Dispatchers.IO) { bookmark?.let { bookmarkDao.insertAndReturnId(it) } }

    companion object {
        /**
         * Rows per page for getBookmarks.
         */
        const val PAGE_SIZE = 20
    }
}
