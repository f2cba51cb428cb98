package app.persistence.dao

import app.data.TimeTrackingRecord
import app.persistence.base.BaseDao

/**
 * There is no insertAndReturnEntity override, so that call uses BaseDao's version outside this
 * transactional wrapper.
 */
public class EntityUpdateAdapter(
    __db: w4.C_2,
) : BaseDao<TimeTrackingRecord>() {
  public val __db: w4.C_2

  public val __insertAdapterOfTimeTrackingRecord: ItemInsertionAdapter

  public val __updateAdapterOfTimeTrackingRecord: ItemUpdateAdapter

  init {
    this.__db = __db
    this.__insertAdapterOfTimeTrackingRecord = ItemInsertionAdapter(13)
    this.__updateAdapterOfTimeTrackingRecord = ItemUpdateAdapter(15)
  }

  public override fun update(item: TimeTrackingRecord) {
    val entityUpdateTask: EntityUpdateTask = EntityUpdateTask(this, item, 1)
    com.bumptech.glide.c_2.v(__db, false, true, entityUpdateTask)
  }

  public override fun updateAll(item: ArrayList<TimeTrackingRecord>) {
    // DaoCallback rather than ConnectionQueryTask handles the batch paths for this entity, using
    // codes 16 and 17.
    val daoCallback: DaoCallback = DaoCallback(16, this, item)
    com.bumptech.glide.c_2.v(__db, false, true, daoCallback)
  }

  public override fun insertAndReturnId(item: TimeTrackingRecord): Long {
    val entityUpdateTask: EntityUpdateTask = EntityUpdateTask(this, item, 0)
    // Mode 0 is insert; any other mode updates, so update passes 1.
    return (com.bumptech.glide.c_2.v(__db, false, true, entityUpdateTask) as Number).toLong()
  }

  public override fun insertAndReturnIds(items: List<TimeTrackingRecord>): List<Long> {
    val daoCallback: DaoCallback = DaoCallback(17, this, items)
    return com.bumptech.glide.c_2.v(__db, false, true, daoCallback) as List<Long>
  }
}
