package app.persistence.dao

import androidx.sqlite.SQLiteConnection
import app.data.ArticleModel

/**
 * Write step for a list of latest blog articles: [kind] 0 inserts them and returns the ids,
 * any other kind inserts or updates them and returns the list.
 */
class LatestBlogArticleListBlock(
    val dao: LatestBlogArticleDao,
    val items: List<ArticleModel>,
    val kind: Int,
) : (SQLiteConnection) -> Any? {
    /**
     * Kind 0 returns the adapter's result for all items, which callers cast to a list of ids. Any
     * other kind returns the same list that was passed in.
     */
    override fun invoke(connection: SQLiteConnection): Any? {
        when (kind) {
            0 -> {
                return dao.__insertAdapterOfArticleModel.insertAndReturnIdsList(connection, items)
            }

            else -> {
                // The list is returned unchanged, so its order and contents match the input.
                dao.insertAllInTransaction(items, connection)
                return items
            }
        }
    }
}
