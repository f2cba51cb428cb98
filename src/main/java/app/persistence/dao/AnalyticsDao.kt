/*
 * Stores analytics events in the analytics_data table and tracks which of them have been
 * delivered. Reading unsent rows and stamping them as sent go through Room's performSuspending.
 * The BaseDao insert and update overrides go through performBlocking. In both helpers the two
 * flags are isReadOnly and inTransaction, so writes pass (false, true) and reads pass (true,
 * false). Single-row inserts hand an EntityWriteAction to Room, list inserts use insertAdapter,
 * and update uses deleteAdapter, each on the connection Room supplies.
 */
package app.persistence.dao

import androidx.sqlite.SQLiteConnection
import app.data.AnalyticsEntity
import androidx.room.RoomDatabase
import app.persistence.BaseDao
import app.persistence.Converters
import androidx.room.util.appendPlaceholders

class AnalyticsDao(
  val database: RoomDatabase,
) : BaseDao<AnalyticsEntity>() {

  val cache = Converters(27)
  /**
   * Shared by insertAll and insertAllReturnIds to write whole lists on the transaction's
   * connection.
   */
  val insertAdapter = MultiTableInsertAdapter(this, 0)
  /**
   * Used by update to write one row on the transaction's connection.
   */
  val deleteAdapter = EntityUpdateAdapter2(this, 0)

  /** Marks the rows with the given ids as sent, stamped with the current time. */
  suspend fun markSentToServer(ids: ArrayList<*>) {
    // Read once before the SQL is built, so every row in the batch gets the same stamp.
    val sentToServerDate = System.currentTimeMillis()
    val builder = StringBuilder()
    builder.append("UPDATE analytics_data SET sentToServer=1, sentToServerDate =? WHERE id in (")
    // Adds one ? per id, comma-separated; for ids [a, b] the SQL ends in "in (?,?) ". With no ids
    // nothing is added between the parentheses.
    appendPlaceholders(builder, ids.size)
    val sql = builder.append(") ").toString()
    androidx.room.util.performSuspending(
      database,
      false,
      true,
      { connection: SQLiteConnection ->
        connection.prepare(sql).use { statement ->
          statement.bindLong(1, sentToServerDate)
          // Placeholder 1 holds the date, so ids bind from index 2 on: a at 2, b at 3. Each id is
          // bound as its toString() text, whatever its type.
          ids.forEachIndexed { index, id -> statement.bindText(index + 2, id.toString()) }
          // A single step runs the UPDATE; it yields no rows.
          statement.step()
        }
      },
    )
  }

  /** The events not sent to the server yet (sentToServer = 0). */
  suspend fun getUnsentEvents(): List<AnalyticsEntity> = androidx.room.util.performSuspending(
    database,
    true,
    false,
    { connection: SQLiteConnection ->
      connection.prepare("SELECT * FROM analytics_data WHERE sentToServer = 0").use { statement ->
        val id = androidx.room.util.getColumnIndexOrThrow(statement, "id")
        // getColumnIndexOrThrow throws if a column is absent from the SELECT * result, so a table
        // lacking any of these columns fails the whole read instead of defaulting.
        val eventTime = androidx.room.util.getColumnIndexOrThrow(statement, "eventTime")
        val from = androidx.room.util.getColumnIndexOrThrow(statement, "from")
        val to = androidx.room.util.getColumnIndexOrThrow(statement, "to")
        val eventType = androidx.room.util.getColumnIndexOrThrow(statement, "eventType")
        val context = androidx.room.util.getColumnIndexOrThrow(statement, "context")
        val sentToServer = androidx.room.util.getColumnIndexOrThrow(statement, "sentToServer")
        val session = androidx.room.util.getColumnIndexOrThrow(statement, "session")
        val sentToServerDate = androidx.room.util.getColumnIndexOrThrow(statement, "sentToServerDate")
        val events = ArrayList<AnalyticsEntity>()
        // Each step moves to the next row. Context is the only column checked for NULL, and unlike
        // eventType its name goes straight to valueOf with no fallback. sentToServer maps any
        // non-zero value to true.
        while (statement.step()) {
          events += AnalyticsEntity(
            statement.getText(id),
            statement.getLong(eventTime),
            statement.getLong(from),
            statement.getLong(to),
            // An event type that this version doesn't know reads as a timeline item.
            runCatching { com.quaranix.messenger.android.io.model.send.AnalyticsEventType.valueOf(statement.getText(eventType)) }
              .getOrDefault(com.quaranix.messenger.android.io.model.send.AnalyticsEventType.TIMELINE_ITEM),
            if (statement.isNull(context)) null else com.quaranix.messenger.android.io.model.send.AnalyticsContextType.valueOf(statement.getText(context)),
            statement.getLong(sentToServer) != 0L,
            statement.getText(session),
            statement.getLong(sentToServerDate),
          )
        }
        // Empty when no row has sentToServer = 0.
        events
      }
    },
  )

  override fun insert(item: AnalyticsEntity) {
    // Write transaction; the action's result is discarded.
    androidx.room.util.performBlocking(
      database,
      false,
      true,
      EntityWriteAction(this, item, 1),
    )
  }

  override fun insertAll(item: ArrayList<AnalyticsEntity>) {
    // The whole list goes to insertAdapter inside one transaction.
    androidx.room.util.performBlocking(
      database,
      false,
      true,
      { connection: SQLiteConnection -> insertAdapter.insert(connection, item) },
    )
  }

  /**
   * The action's result is cast to AnalyticsEntity, so kind 2 has to hand back the entity itself.
   */
  override fun insertAndReturn(item: AnalyticsEntity): AnalyticsEntity =
    androidx.room.util.performBlocking(
      database,
      false,
      true,
      EntityWriteAction(this, item, 2),
    ) as AnalyticsEntity

  /**
   * The result is cast through Number, so any numeric row id converts to Long.
   */
  override fun insertAndReturnId(item: AnalyticsEntity): Long =
    (androidx.room.util.performBlocking(
      database,
      false,
      true,
      EntityWriteAction(this, item, 0),
    ) as Number).toLong()

  /**
   * insertAdapter returns all ids in one list; its entries are nullable.
   */
  override fun insertAllReturnIds(items: List<AnalyticsEntity>): List<Long?> =
    androidx.room.util.performBlocking(
      database,
      false,
      true,
      { connection: SQLiteConnection -> insertAdapter.insertAndReturnIdsList(connection, items) },
    ) as List<Long?>

  /** Runs the base implementation; invoked from inside a write transaction. */
  fun insertInTransaction(item: AnalyticsEntity, connection: SQLiteConnection) {
    // super reaches BaseDao's version and skips this class's override, which would wrap the call
    // in another performBlocking.
    super.insertAndReturn(item)
  }

    /** Updates the item's row (the upserts of BaseDao fall back on it for rows that are there already). */
    override fun update(item: AnalyticsEntity) {
        androidx.room.util.performBlocking(database, false, true) { connection: androidx.sqlite.SQLiteConnection -> deleteAdapter.handle(connection, item) }
    }
}
