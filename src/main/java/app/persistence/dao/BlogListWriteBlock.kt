package app.persistence.dao

import androidx.sqlite.SQLiteConnection
import app.data.BlogInfo

/**
 * Write step for a list of blogs: [kind] 0 runs the second adapter on all of them,
 * any other kind inserts or updates them and returns the list.
 */
class BlogListWriteBlock(
    val dao: ArticleDao,
    val items: ArrayList<BlogInfo>,
    val kind: Int,
) : (SQLiteConnection) -> Any? {
    /**
     * Kind 0 returns Unit and any other kind returns the input list. ArticleDao.insertAll uses
     * kind 0.
     */
    override fun invoke(connection: SQLiteConnection): Any? {
        when (kind) {
            0 -> {
                // The whole list is passed to the adapter in one call, on the same connection.
                dao.__deleteAdapterOfBlogInfo.handleMultiple(connection, items)
                return Unit
            }

            else -> {
                dao.insertAllInTransaction(items, connection)
                return items
            }
        }
    }
}
