package app.persistence.dao

import androidx.sqlite.SQLiteConnection
import app.data.AnalyticsEntity
import androidx.room.RoomDatabase as AppDatabase
import app.persistence.BaseDao
import app.persistence.Converters
import messenger.ui.ResultHandler
import androidx.room.util.appendPlaceholders
import storage.MarkSentToServerAction

class AnalyticsDao(
  val database: AppDatabase,
) : BaseDao<AnalyticsEntity>() {

  val cache = Converters(27)
  val insertAdapter = MultiTableInsertAdapter(this, 0)
  val deleteAdapter = EntityUpdateAdapter2(this, 0)

  /** Marks the rows with the given ids as sent, stamped with the current time. */
  suspend fun markSentToServer(ids: ArrayList<*>) {
    val sentToServerDate = System.currentTimeMillis()
    val builder = StringBuilder()
    builder.append("UPDATE analytics_data SET sentToServer=1, sentToServerDate =? WHERE id in (")
    appendPlaceholders(builder, ids.size)
    val sql = builder.append(") ").toString()
    androidx.room.util.performSuspending(
      database,
      false,
      true,
      MarkSentToServerAction(sentToServerDate, sql, ids),
    )
  }

  override fun insert(item: AnalyticsEntity) {
    androidx.room.util.performBlocking(
      database,
      false,
      true,
      EntityWriteAction(this, item, 1),
    )
  }

  override fun insertAll(item: ArrayList<AnalyticsEntity>) {
    androidx.room.util.performBlocking(
      database,
      false,
      true,
      ResultHandler(18, this, item),
    )
  }

  override fun insertAndReturn(item: AnalyticsEntity): AnalyticsEntity =
    androidx.room.util.performBlocking(
      database,
      false,
      true,
      EntityWriteAction(this, item, 2),
    ) as AnalyticsEntity

  override fun insertAndReturnId(item: AnalyticsEntity): Long =
    (androidx.room.util.performBlocking(
      database,
      false,
      true,
      EntityWriteAction(this, item, 0),
    ) as Number).toLong()

  override fun insertAllReturnIds(items: List<AnalyticsEntity>): List<Long?> =
    androidx.room.util.performBlocking(
      database,
      false,
      true,
      ResultHandler(17, this, items),
    ) as List<Long?>

  /** Runs the base implementation; invoked from inside a write transaction. */
  fun insertInTransaction(item: AnalyticsEntity, connection: SQLiteConnection) {
    super.insertAndReturn(item)
  }
}
