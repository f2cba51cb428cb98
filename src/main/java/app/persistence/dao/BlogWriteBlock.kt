package app.persistence.dao

import androidx.sqlite.SQLiteConnection
import app.data.BlogInfo

/**
 * Write step for a single blog: [kind] 0 inserts it and returns the id, any other kind
 * runs the second adapter on it.
 */
class BlogWriteBlock(
    val dao: ArticleDao,
    val entity: BlogInfo,
    val kind: Int,
) : (SQLiteConnection) -> Any? {
    /**
     * Kind 0 returns the insert adapter's result, which callers convert to a Long. Any other kind
     * runs the delete adapter and returns Unit.
     */
    override fun invoke(connection: SQLiteConnection): Any? {
        when (kind) {
            0 -> {
                return dao.__insertAdapterOfBlogInfo.insertAndReturnId(connection, entity)
            }

            else -> {
                // ArticleDao.insert builds this block with kind 1, so that call runs this adapter
                // and not the insert adapter.
                dao.__deleteAdapterOfBlogInfo.handle(connection, entity)
                return Unit
            }
        }
    }
}
