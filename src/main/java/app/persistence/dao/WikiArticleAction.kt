/*
 * Adapts one of WikiArticleDao's single-article writes into the connection callback that Room's
 * perform helpers run. In WikiArticleDao, insert passes kind 1, insertAndReturn kind 0 and
 * insertAndReturnId kind 2.
 */
package app.persistence.dao

import androidx.sqlite.SQLiteConnection
import com.quaranix.messenger.android.io.persistence.data.WikiArticle

/**
 * Runs one of [WikiArticleDao]'s writes for a single [article] on the given connection.
 *
 * Switches on [kind]: 0 = insert in a transaction and return the article,
 * 1 = write through [WikiArticleDao.deleteAdapter], other = insert and return the row id.
 */
class WikiArticleAction(
    val dao: WikiArticleDao,
    val article: WikiArticle,
    val kind: Int,
) : Function1<SQLiteConnection, Any?> {
    /**
     * Kind 1 returns Unit, which insert ignores. The else branch returns the row id, which
     * insertAndReturnId casts through Number.
     */
    override fun invoke(connection: SQLiteConnection): Any? = when (kind) {
        0 -> {
            dao.insertInTransaction(article, connection)
            article
        }
        1 -> {
            dao.deleteAdapter.handle(connection, article)
            Unit
        }
        else -> dao.insertAdapter.insertAndReturnId(connection, article)
    }
}
