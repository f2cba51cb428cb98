/*
 * Persists LaunchpadCategoryEntity rows in writable transactions through Room's performBlocking.
 * Single-item update and insertAndReturnId build an EntityDeleteTask, with mode 1 routing to the
 * update adapter and mode 0 to the insert adapter. List calls go through ConnectionQueryTask. Both
 * adapters are built with this DAO, and the tasks read them back from its fields.
 */
package app.persistence.dao

import app.data.LaunchpadCategoryEntity
import app.persistence.BaseDao
import app.persistence.Converters as ValueConverter

public class TagDao(
    __db: androidx.room.RoomDatabase,
) : BaseDao<LaunchpadCategoryEntity>() {
  public val __valueConverter: ValueConverter = ValueConverter(27)

  public val __db: androidx.room.RoomDatabase = __db

  /**
   * Initializers run in declaration order, so the update adapter below is still unset when this
   * one receives the DAO.
   */
  public val __insertAdapterOfLaunchpadCategoryEntity: MultiTableInsertAdapter =
      MultiTableInsertAdapter(this, 15)

  public val __updateAdapterOfLaunchpadCategoryEntity: EntityUpdateAdapter2 =
      EntityUpdateAdapter2(this, 15)

  public override fun update(item: LaunchpadCategoryEntity) {
    val task: EntityDeleteTask = EntityDeleteTask(this, item, 1)
    androidx.room.util.performBlocking(__db, false, true, task)
  }

  public override fun updateAll(item: ArrayList<LaunchpadCategoryEntity>) {
    val task: ConnectionQueryTask = ConnectionQueryTask(24, this, item)
    androidx.room.util.performBlocking(__db, false, true, task)
  }

  public override fun insertAndReturnId(item: LaunchpadCategoryEntity): Long {
    val task: EntityDeleteTask = EntityDeleteTask(this, item, 0)
    return (androidx.room.util.performBlocking(__db, false, true, task) as Number).toLong()
  }

  public override fun insertAndReturnIds(items: List<LaunchpadCategoryEntity>): List<Long> {
    val task: ConnectionQueryTask = ConnectionQueryTask(23, this, items)
    return androidx.room.util.performBlocking(__db, false, true, task) as List<Long>
  }
}
