/*
 * A DAO for ItemEntity rows. Each public write runs through performBlocking on the constructor's
 * database, not read-only and inside a transaction, and uses one of two adapters built once in the
 * constructor.
 */
package app.persistence.dao

import app.data.ItemEntity
import app.persistence.BaseDao
import androidx.room.util.performBlocking
import androidx.room.RoomDatabase

public class ItemDao5 : BaseDao<ItemEntity> {
  public val __db: RoomDatabase

  public val __insertAdapterOfItemEntity: EntityInsertAdapter2

  public val __deleteAdapterOfItemEntity: EntityDeleteOrUpdateAdapter

  public constructor(__db: RoomDatabase) : super() {
    this.__db = __db
    this.__insertAdapterOfItemEntity = EntityInsertAdapter2(10)
    this.__deleteAdapterOfItemEntity = EntityDeleteOrUpdateAdapter(12)
  }

  /**
   * insert hands the entity to the insert adapter; callers get no row id
   * back from this path.
   */
  public override fun insert(obj: ItemEntity): Unit = performBlocking(__db, false, true) { _connection ->
    __insertAdapterOfItemEntity.insertAndReturnId(_connection, obj)
  }

  /**
   * insertAll, upsert and insertAndReturnIds defer to BaseDao, wrapped in this DAO's own
   * transaction.
   */
  public override fun insertAll(obj: ArrayList<ItemEntity>): Unit = performBlocking(__db, false, true) { _connection ->
    super@ItemDao5.insertAll(obj)
  }

  public override fun upsert(obj: ItemEntity): ItemEntity = performBlocking(__db, false, true) { _connection ->
    super@ItemDao5.upsert(obj)
    obj
  }

  /**
   * The row id comes straight from the insert adapter's insertAndReturnId.
   */
  public override fun insertAndReturnId(item: ItemEntity): Long = performBlocking(__db, false, true) { _connection ->
    val _result: Long = __insertAdapterOfItemEntity.insertAndReturnId(_connection, item)
    _result
  }

  public override fun insertAndReturnIds(items: List<ItemEntity>): List<Long> = performBlocking(__db, false, true) { _connection ->
    super@ItemDao5.insertAndReturnIds(items) as List<Long>
  }

    /** Updates the item's row (the upserts of BaseDao fall back on it for rows that are there already). */
    override fun update(item: ItemEntity) {
        // update runs the item through __deleteAdapterOfItemEntity's handle and discards the value
        // handle returns.
        androidx.room.util.performBlocking(__db, false, true) { connection: androidx.sqlite.SQLiteConnection -> __deleteAdapterOfItemEntity.handle(connection, item) }
    }
}
