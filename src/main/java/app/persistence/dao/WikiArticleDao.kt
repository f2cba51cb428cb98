package app.persistence.dao

import androidx.sqlite.SQLiteConnection
import app.data2.TransformingFlow
import app.persistence.AppDatabase
import app.persistence.BaseDao
import app.persistence.Converters
import app.persistence.RoomFlows
import com.quaranix.messenger.android.io.model.receive.LikeCountResponse
import com.quaranix.messenger.android.io.persistence.data.WikiArticle
import app.content.LikeCountDao
import login.MultiLambda
import sqlutil.appendPlaceholders

class WikiArticleDao(
  val database: AppDatabase,
) : BaseDao<WikiArticle>(),
    LikeCountDao,
    SubscriptionDao {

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
    com.bumptech.glide.c_2.v(
      database,
      false,
      true,
      WikiArticleAction(this, item, 1),
    )
  }

  override fun insertAll(item: ArrayList<WikiArticle>) {
    com.bumptech.glide.c_2.v(
      database,
      false,
      true,
      ItemListBlock(26, this, item),
    )
  }

  override fun insertAndReturn(item: WikiArticle): WikiArticle =
    com.bumptech.glide.c_2.v(
      database,
      false,
      true,
      WikiArticleAction(this, item, 0),
    ) as WikiArticle

  override fun insertAllAndReturn(items: List<WikiArticle>): List<WikiArticle?> =
    com.bumptech.glide.c_2.v(
      database,
      false,
      true,
      UnreadMessageCount(this, items, 1),
    ) as List<WikiArticle?>

  override fun insertAndReturnId(item: WikiArticle): Long =
    (com.bumptech.glide.c_2.v(
      database,
      false,
      true,
      WikiArticleAction(this, item, 2),
    ) as Number).toLong()

  override fun insertAllReturnIds(items: List<WikiArticle>): List<Long?> =
    com.bumptech.glide.c_2.v(
      database,
      false,
      true,
      UnreadMessageCount(this, items, 0),
    ) as List<Long?>

  fun updateLikeCount(itemId: String, response: LikeCountResponse?): Int =
    (com.bumptech.glide.c_2.v(
      database,
      false,
      true,
      MultiLambda(19, this, response, itemId),
    ) as Number).toInt()

  override fun setLikeCount(id: String, likes: LikeCountResponse): Int {
    return updateLikeCount(id, likes)
  }

  override fun setSubscribed(id: String, subscribed: Boolean) {
    com.bumptech.glide.c_2.v(
      database,
      false,
      true,
      FlagUpdateAction(subscribed, id, 8),
    )
  }

  fun observeWikiArticles(wikiId: String): TransformingFlow<WikiArticle?> {
    return RoomFlows.createFlow(database, arrayOf("wiki_articles"), WikiArticleQuery(wikiId, this, 2))
  }

  fun updateSubscribedForNotifications(ids: List<String>) {
    val _stringBuilder = StringBuilder()
    _stringBuilder.append("UPDATE wiki_articles SET subscribedForNotifications = ? WHERE id IN (")
    val _inputSize = ids.size
    appendPlaceholders(_inputSize, _stringBuilder)
    _stringBuilder.append(")")

    val _sql = _stringBuilder.toString()
    com.bumptech.glide.c_2.v(
      database,
      false,
      true,
      UpdateSubscriptionTask(3, _sql, ids),
    )
  }
}
