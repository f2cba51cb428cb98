/*
 * Persists TimeTrackingRecord rows, running each call in a writable transaction through Room's
 * performBlocking. Single-item update and insertAndReturnId go through EntityUpdateTask, with mode
 * 1 for the update adapter and mode 0 for the insert adapter. List calls instead use inline
 * lambdas that call the adapters' batch methods directly.
 */
package app.persistence.dao

import app.data.TimeTrackingRecord
import app.persistence.BaseDao

public class EntityUpdateAdapter(
    __db: androidx.room.RoomDatabase,
) : BaseDao<TimeTrackingRecord>() {
  public val __db: androidx.room.RoomDatabase

  public val __insertAdapterOfTimeTrackingRecord: EntityInsertAdapter2

  public val __updateAdapterOfTimeTrackingRecord: EntityDeleteOrUpdateAdapter

  init {
    this.__db = __db
    this.__insertAdapterOfTimeTrackingRecord = EntityInsertAdapter2(13)
    this.__updateAdapterOfTimeTrackingRecord = EntityDeleteOrUpdateAdapter(15)
  }

  public override fun update(item: TimeTrackingRecord) {
    val entityUpdateTask: EntityUpdateTask = EntityUpdateTask(this, item, 1)
    androidx.room.util.performBlocking(__db, false, true, entityUpdateTask)
  }

  /**
   * The whole list is written inside one transaction, so a failure partway leaves none of it
   * committed.
   */
  public override fun updateAll(item: ArrayList<TimeTrackingRecord>) {
    androidx.room.util.performBlocking(__db, false, true) { connection: androidx.sqlite.SQLiteConnection ->
      __updateAdapterOfTimeTrackingRecord.handleMultiple(connection, item)
    }
  }

  public override fun insertAndReturnId(item: TimeTrackingRecord): Long {
    val entityUpdateTask: EntityUpdateTask = EntityUpdateTask(this, item, 0)
    // The task returns the insert adapter's id boxed as Any?, hence the Number cast before toLong.
    return (androidx.room.util.performBlocking(__db, false, true, entityUpdateTask) as Number).toLong()
  }

  public override fun insertAndReturnIds(items: List<TimeTrackingRecord>): List<Long> {
    return androidx.room.util.performBlocking(__db, false, true) { connection: androidx.sqlite.SQLiteConnection ->
      __insertAdapterOfTimeTrackingRecord.insertAndReturnIdsList(connection, items)
    }
  }
}
