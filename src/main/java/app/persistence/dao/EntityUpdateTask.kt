package app.persistence.dao

import app.data.TimeTrackingRecord

public class EntityUpdateTask(
    public val dao: EntityUpdateAdapter,
    public val entity: TimeTrackingRecord,
    public val mode: Int,
) : Function1<androidx.sqlite.SQLiteConnection, Any?> {
  public override fun invoke(_connection: androidx.sqlite.SQLiteConnection): Any? {
    // mode 0 goes through the insert adapter and returns its result, any other mode through the update adapter
    when (mode) {
      // The returned value is what insertAndReturnId later casts to Number.
      0 -> return dao.__insertAdapterOfTimeTrackingRecord.insertAndReturnId(_connection, entity)
      else -> {
        // Only mode 0 inserts, so an unexpected mode silently falls through to update.
        dao.__updateAdapterOfTimeTrackingRecord.handle(_connection, entity)
        return Unit
      }
    }
  }
}
