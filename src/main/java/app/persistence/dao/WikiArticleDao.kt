/*
 * A Room data-access object for the wiki_articles table. Most writes go through Room's
 * performBlocking with a writable connection inside a transaction, and each hands that connection
 * to a lambda or an action object. Reads either run once through performSuspending or come as a
 * Flow from createFlow, which runs its query again whenever wiki_articles changes. Single-column
 * updates prepare a statement, bind it, step it and close it with use. Like counts are stored as
 * JSON text made by the cache converter.
 */
package app.persistence.dao

import androidx.room.coroutines.createFlow

import androidx.sqlite.SQLiteConnection
import kotlinx.coroutines.flow.Flow
import androidx.room.RoomDatabase
import app.persistence.BaseDao
import app.persistence.Converters
import com.quaranix.messenger.android.io.model.receive.LikeCountResponse
import com.quaranix.messenger.android.io.persistence.data.WikiArticle
import app.content.LikeCountDao
import androidx.room.util.getTotalChangedRows
import androidx.room.util.appendPlaceholders

class WikiArticleDao(
  val database: RoomDatabase,
) : BaseDao<WikiArticle>(),
    LikeCountDao,
    AttachmentDownload {

  /**
   * Turns LikeCountResponse values into the JSON text that updateLikeCount writes.
   */
  val cache = Converters(27)
  val insertAdapter = MultiTableInsertAdapter(this, 25)
  val deleteAdapter = EntityUpdateAdapter2(this, 25)

  /** Runs the base implementation; invoked from inside a write transaction. */
  fun insertInTransaction(item: WikiArticle, connection: SQLiteConnection) {
    super.insertAndReturn(item)
  }

  /** Runs the base implementation; invoked from inside a write transaction. */
  fun insertAllInTransaction(items: List<WikiArticle>, connection: SQLiteConnection) {
    super.insertAllAndReturn(items)
  }

  override fun insert(item: WikiArticle) {
    androidx.room.util.performBlocking(
      database,
      false,
      true,
      WikiArticleAction(this, item, 2),
    )
  }

  override fun insertAll(item: ArrayList<WikiArticle>) {
    androidx.room.util.performBlocking(
      database,
      false,
      true,
      { connection: SQLiteConnection -> insertAdapter.insert(connection, item) },
    )
  }

  override fun insertAndReturn(item: WikiArticle): WikiArticle =
    androidx.room.util.performBlocking(
      database,
      false,
      true,
      WikiArticleAction(this, item, 0),
    ) as WikiArticle

  override fun insertAllAndReturn(items: List<WikiArticle>): List<WikiArticle?> =
    androidx.room.util.performBlocking(
      database,
      false,
      true,
      FeedListTask(this, items, 1),
    ) as List<WikiArticle?>

  /**
   * The transaction's result is cast to Number and then narrowed with toLong. If the action yields
   * anything else, the cast throws ClassCastException.
   */
  override fun insertAndReturnId(item: WikiArticle): Long =
    (androidx.room.util.performBlocking(
      database,
      false,
      true,
      WikiArticleAction(this, item, 2),
    ) as Number).toLong()

  override fun insertAllReturnIds(items: List<WikiArticle>): List<Long?> =
    androidx.room.util.performBlocking(
      database,
      false,
      true,
      FeedListTask(this, items, 0),
    ) as List<Long?>

  /**
   * Returns how many rows the UPDATE changed. That is 0 when no row has itemId.
   */
  override fun updateLikeCount(itemId: String, response: LikeCountResponse): Int =
    (androidx.room.util.performBlocking(
      database,
      false,
      true,
      { connection: SQLiteConnection ->
        connection.prepare("UPDATE wiki_articles SET likeCount = ? WHERE id = ?").use { statement ->
          val json = cache.likeCountToJson(response)
          // When the converter yields null, the likeCount column is set to SQL NULL rather than
          // skipped.
          if (json == null) statement.bindNull(1) else statement.bindText(1, json)
          statement.bindText(2, itemId)
          statement.step()
        }
        // This is read on the same connection right after step, so it counts only this UPDATE's
        // changes. The statement is already closed by use at this point.
        getTotalChangedRows(connection)
      },
    ) as Number).toInt()

  /**
   * Delegates to updateLikeCount with the same arguments, so both report the same changed-row
   * count.
   */
  override fun setLikeCount(id: String, likes: LikeCountResponse): Int {
    return updateLikeCount(id, likes)
  }

  override fun setSubscribed(id: String, subscribed: Boolean) {
    androidx.room.util.performBlocking(
      database,
      false,
      true,
      FlagUpdateAction(subscribed, id, 8),
    )
  }

  fun observeWikiArticles(wikiId: String): Flow<WikiArticle?> {
    // inTransaction is false here, and the Flow watches only wiki_articles. A write to another
    // table does not make it emit again.
    return createFlow(database, false, arrayOf("wiki_articles"), WikiArticleQuery(wikiId, this, 2)) as Flow<WikiArticle?>
  }

  fun updateSubscribedForNotifications(ids: List<String>) {
    // Builds the SQL text at run time because the number of placeholders depends on how many ids
    // are given.
    val _stringBuilder = StringBuilder()
    _stringBuilder.append("UPDATE wiki_articles SET subscribedForNotifications = ? WHERE id IN (")
    val _inputSize = ids.size
    // For example, ids ["a", "b"] add "?,?", giving "... WHERE id IN (?,?)".
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")

    val _sql = _stringBuilder.toString()
    androidx.room.util.performBlocking(
      database,
      false,
      true,
      { connection: SQLiteConnection ->
        connection.prepare(_sql).use { statement ->
          statement.bindLong(1, 1L)
          // Ids start at index 2 because index 1 is taken by the flag value (1L) bound just above.
          // In the example, "a" binds to 2 and "b" to 3.
          ids.forEachIndexed { index, id -> statement.bindText(index + 2, id) }
          statement.step()
        }
      },
    )
  }

    /** Updates the item's row (the upserts of BaseDao fall back on it for rows that are there already). */
    override fun update(item: WikiArticle) {
        // This runs inside a write transaction, so a failure in the adapter rolls the change back.
        androidx.room.util.performBlocking(database, false, true) { connection: androidx.sqlite.SQLiteConnection -> deleteAdapter.handle(connection, item) }
    }

  /** Stores the articles, updating the rows of those that are there already. */
  fun insert(items: List<WikiArticle>): List<WikiArticle> = upsertAll(items)

  /** Sets the count of sub-articles of the article. */
  fun updateWikiArticleCount(count: Int, id: String) {
    // count is widened to Long because bindLong is the statement's only integer binder.
    androidx.room.util.performBlocking(database, false, true) { connection: SQLiteConnection ->
      connection.prepare("UPDATE wiki_articles SET wikiArticles = ? WHERE id = ?").use { statement ->
        statement.bindLong(1, count.toLong())
        statement.bindText(2, id)
        statement.step()
      }
    }
  }

  /** The stored like count of the article, or null when it is not stored. */
  suspend fun getLikeCountById(id: String): LikeCountResponse? =
    androidx.room.util.performSuspending(database, true, false) { connection: SQLiteConnection -> WikiArticleQuery(id, this, 1).invoke(connection) as LikeCountResponse? }
}
