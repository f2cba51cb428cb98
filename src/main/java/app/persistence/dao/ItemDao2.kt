/*
 * Persists LatestFilesEntity rows, sending every write through Room's performBlocking as a
 * writable transaction. Single-item calls wrap the item in a SingleWriteBlock with a mode of 0, 1
 * or 2 chosen per method. List calls use a ConnectionQueryTask with its own code. Each result is
 * cast back to the type the BaseDao method promises. Both adapters are given this DAO itself, so
 * they can reach its fields while the tasks run.
 */
package app.persistence.dao

import app.data.LatestFilesEntity
import app.persistence.BaseDao
import app.persistence.Converters as ValueConverter

public class ItemDao2(
    __db: androidx.room.RoomDatabase,
) : BaseDao<LatestFilesEntity>() {
  public val __valueConverter: ValueConverter = ValueConverter(27)

  public val __db: androidx.room.RoomDatabase = __db

  /**
   * Property initializers run top to bottom, so __valueConverter and __db are already set when
   * this adapter receives the DAO, but __updateAdapterOfLatestFilesEntity is not yet.
   */
  public val __insertAdapterOfLatestFilesEntity: MultiTableInsertAdapter =
      MultiTableInsertAdapter(this, 14)

  public val __updateAdapterOfLatestFilesEntity: EntityUpdateAdapter2 =
      EntityUpdateAdapter2(this, 14)

  public override fun update(item: LatestFilesEntity) {
    val task: SingleWriteBlock = SingleWriteBlock(this, item, 1)
    androidx.room.util.performBlocking(__db, false, true, task)
  }

  public override fun updateAll(item: ArrayList<LatestFilesEntity>) {
    val task: ConnectionQueryTask = ConnectionQueryTask(21, this, item)
    androidx.room.util.performBlocking(__db, false, true, task)
  }

  public override fun insertAndReturnEntity(item: LatestFilesEntity): LatestFilesEntity {
    val task: SingleWriteBlock = SingleWriteBlock(this, item, 2)
    return androidx.room.util.performBlocking(__db, false, true, task) as LatestFilesEntity
  }

  public override fun insertAndReturnId(item: LatestFilesEntity): Long {
    val task: SingleWriteBlock = SingleWriteBlock(this, item, 0)
    return (androidx.room.util.performBlocking(__db, false, true, task) as Number).toLong()
  }

  public override fun insertAndReturnIds(items: List<LatestFilesEntity>): List<Long> {
    val task: ConnectionQueryTask = ConnectionQueryTask(20, this, items)
    return androidx.room.util.performBlocking(__db, false, true, task) as List<Long>
  }

  private fun superInsertAndReturnEntity(item: LatestFilesEntity): Any? = super.insertAndReturnEntity(item)

  public companion object {
    // Transaction body: runs the base implementation of insertAndReturnEntity.
    @JvmStatic
    public fun runInsertAndReturnEntity(dao: ItemDao2, item: LatestFilesEntity, _connection: androidx.sqlite.SQLiteConnection) {
      dao.superInsertAndReturnEntity(item)
    }
  }
}
