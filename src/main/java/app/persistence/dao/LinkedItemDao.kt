/*
 * A DAO for LinkedItemEntity that runs each write in a transaction through performBlocking, using
 * two adapters built with the same number. insertAndReturnId goes through the insert adapter,
 * while insert and update both call the update adapter's handle, so those two run the same code.
 * The list methods and upsert defer to BaseDao.
 */
package app.persistence.dao

import app.data.LinkedItemEntity
import app.persistence.BaseDao
import androidx.room.util.performBlocking
import app.persistence.Converters
import androidx.room.RoomDatabase

public class LinkedItemDao : BaseDao<LinkedItemEntity> {
  public val __db: RoomDatabase

  public val __uploadStateConverter: Converters = Converters(27)

  public val __insertAdapterOfLinkedItemEntity: MultiTableInsertAdapter

  public val __updateAdapterOfLinkedItemEntity: EntityUpdateAdapter2

  public constructor(__db: RoomDatabase) : super() {
    this.__db = __db
    this.__insertAdapterOfLinkedItemEntity = MultiTableInsertAdapter(this, 21)
    this.__updateAdapterOfLinkedItemEntity = EntityUpdateAdapter2(this, 21)
  }

  /**
   * insert returns nothing. A caller that needs a row id must use insertAndReturnId, the only
   * method here that touches the insert adapter.
   */
  public override fun insert(obj: LinkedItemEntity): Unit = performBlocking(__db, false, true) { _connection ->
    __updateAdapterOfLinkedItemEntity.handle(_connection, obj)
  }

  public override fun insertAll(obj: ArrayList<LinkedItemEntity>): Unit = performBlocking(__db, false, true) { _connection ->
    super@LinkedItemDao.insertAll(obj)
  }

  /**
   * upsert returns the same object it was given, not a reloaded copy of the row.
   */
  public override fun upsert(obj: LinkedItemEntity): LinkedItemEntity = performBlocking(__db, false, true) { _connection ->
    super@LinkedItemDao.upsert(obj)
    obj
  }

  public override fun insertAndReturnId(item: LinkedItemEntity): Long = performBlocking(__db, false, true) { _connection ->
    val _result: Long = __insertAdapterOfLinkedItemEntity.insertAndReturnId(_connection, item)
    _result
  }

  public override fun insertAndReturnIds(items: List<LinkedItemEntity>): List<Long> = performBlocking(__db, false, true) { _connection ->
    super@LinkedItemDao.insertAndReturnIds(items) as List<Long>
  }

    /** Updates the item's row (the upserts of BaseDao fall back on it for rows that are there already). */
    override fun update(item: LinkedItemEntity) {
        androidx.room.util.performBlocking(__db, false, true) { connection: androidx.sqlite.SQLiteConnection -> __updateAdapterOfLinkedItemEntity.handle(connection, item) }
    }
}
