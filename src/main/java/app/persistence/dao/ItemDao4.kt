/*
 * Reads and writes attachment and event-related rows on a Room database, and every call blocks the
 * caller through performBlocking. Reads run read-only without a transaction, and writes run in a
 * transaction. Inserting and deleting attachments, and inserting remote keys, hand the item and a
 * mode number to task objects. Update hands the item to entityUpdateAdapter2. The remote-key
 * lookup and the id filter prepare their own SQL and close each statement through use.
 */
package app.persistence.dao

import app.data.Attachment
import app.data.EventRemoteKeys
import androidx.room.util.appendPlaceholders
import androidx.sqlite.SQLiteConnection
import app.persistence.BaseDao
import app.persistence.Converters
import androidx.room.RoomDatabase

class ItemDao4(
  val __db: RoomDatabase,
) : BaseDao<Attachment>() {
  val converters: Converters = Converters(27)

  /**
   * The task's result is cast to Number and converted to Long, which is returned as the insert
   * result.
   */
  override fun insertItem(item: Attachment): Long =
    (androidx.room.util.performBlocking(__db, false, true, EventTask(this, item, 1)) as Number).toLong()

  val multiTableInsertAdapter: MultiTableInsertAdapter = MultiTableInsertAdapter(this, 9)

  /**
   * Runs the same task type as insertItem with mode 0 instead of 1, and discards the result.
   */
  fun deleteItem(item: Attachment) {
    androidx.room.util.performBlocking(__db, false, true, EventTask(this, item, 0))
  }

  val entityInsertAdapter2: EntityInsertAdapter2 = EntityInsertAdapter2(5)

  /**
   * The whole list goes to one task inside one transaction.
   */
  fun insertRemoteKeys(item: ArrayList<EventRemoteKeys>) {
    androidx.room.util.performBlocking(__db, false, true, EventRemoteKeyInsertTask(this, item, 0))
  }

  /**
   * Reads at most the first row by column position in the table's SELECT * order, and returns null
   * when there is none. Columns 1 and 2 come back as long, keep NULL as null and are narrowed to
   * Int.
   */
  fun getItemById(id: String): EventRemoteKeys? =
    androidx.room.util.performBlocking(__db, true, false) { connection: SQLiteConnection ->
      connection.prepare("SELECT * FROM eventRemoteKeys WHERE id = ?").use { statement ->
        statement.bindText(1, id)
        if (!statement.step()) null else EventRemoteKeys(
          statement.getText(0),
          if (statement.isNull(1)) null else statement.getLong(1).toInt(),
          if (statement.isNull(2)) null else statement.getLong(2).toInt(),
        )
      }
    }

  val entityUpdateAdapter2: EntityUpdateAdapter2 = EntityUpdateAdapter2(this, 9)

  /** The ids among [items] that the event table holds. */
  fun selectItems(items: List<String>): List<String> =
    androidx.room.util.performBlocking(__db, true, false) { connection: SQLiteConnection ->
      val sql = StringBuilder("SELECT id FROM event WHERE id IN (")
      // Adds one placeholder per id. Three ids give "SELECT id FROM event WHERE id IN (?,?,?)".
      appendPlaceholders(sql, items.size)
      connection.prepare(sql.append(")").toString()).use { statement ->
        items.forEachIndexed { index, id -> statement.bindText(index + 1, id) }
        // Ids missing from the table are dropped. An id passed twice still matches its row only
        // once.
        buildList { while (statement.step()) add(statement.getText(0)) }
      }
    }

    /** Updates the item's row (the upserts of BaseDao fall back on it for rows that are there already). */
    override fun update(item: Attachment) {
        androidx.room.util.performBlocking(__db, false, true) { connection: androidx.sqlite.SQLiteConnection -> entityUpdateAdapter2.handle(connection, item) }
    }
}
