/*
 * Persists ChannelPin rows by wrapping each write in a task object and running it through Room's
 * performBlocking as a writable transaction. Single-item calls build an EntityInsertTask whose
 * mode picks the branch: 0 updates, 1 inserts and returns the row id, and 2 runs the base-class
 * insertAndReturnEntity. List calls hand the work to ConnectionQueryTask. The two adapters built
 * in init are read back by those tasks, so they must be set before any write runs.
 */
package app.persistence.dao

import app.data.ChannelPin
import app.persistence.BaseDao

public class EntityInsertAdapter(
    __db: androidx.room.RoomDatabase,
) : BaseDao<ChannelPin>() {
  /**
   * Passed to every performBlocking call, where the false/true arguments ask for a writable
   * connection inside a transaction.
   */
  public val __db: androidx.room.RoomDatabase

  public val __insertAdapterOfChannelPin: EntityInsertAdapter2

  public val __updateAdapterOfChannelPin: EntityDeleteOrUpdateAdapter

  init {
    this.__db = __db
    this.__insertAdapterOfChannelPin = EntityInsertAdapter2(4)
    this.__updateAdapterOfChannelPin = EntityDeleteOrUpdateAdapter(6)
  }

  public override fun update(item: ChannelPin) {
    val entityInsertTask: EntityInsertTask = EntityInsertTask(this, item, 0)
    androidx.room.util.performBlocking(__db, false, true, entityInsertTask)
  }

  public override fun updateAll(item: ArrayList<ChannelPin>) {
    val connectionQueryTask: ConnectionQueryTask = ConnectionQueryTask(4, this, item)
    androidx.room.util.performBlocking(__db, false, true, connectionQueryTask)
  }

  public override fun insertAndReturnEntity(item: ChannelPin): ChannelPin {
    val entityInsertTask: EntityInsertTask = EntityInsertTask(this, item, 2)
    // With mode 2 the task returns the very item passed in, so this cast always matches.
    return androidx.room.util.performBlocking(__db, false, true, entityInsertTask) as ChannelPin
  }

  public override fun insertAndReturnId(item: ChannelPin): Long {
    val entityInsertTask: EntityInsertTask = EntityInsertTask(this, item, 1)
    return (androidx.room.util.performBlocking(__db, false, true, entityInsertTask) as Number).toLong()
  }

  public override fun insertAndReturnIds(items: List<ChannelPin>): List<Long> {
    val connectionQueryTask: ConnectionQueryTask = ConnectionQueryTask(3, this, items)
    return androidx.room.util.performBlocking(__db, false, true, connectionQueryTask) as List<Long>
  }

  /**
   * Lets the companion reach the base-class method, which only this subclass can call through
   * super.
   */
  private fun superInsertAndReturnEntity(item: ChannelPin): Any? = super.insertAndReturnEntity(item)

  public companion object {
    // Transaction body: runs the base implementation of insertAndReturnEntity.
    @JvmStatic
    public fun runInsertAndReturnEntity(dao: EntityInsertAdapter, item: ChannelPin, _connection: androidx.sqlite.SQLiteConnection) {
      dao.superInsertAndReturnEntity(item)
    }
  }
}
