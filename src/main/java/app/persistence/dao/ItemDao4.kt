package app.persistence.dao

import app.data.ChannelEntity
import app.data.UploadItem
import app.db.DatabaseActionFunction
import app.persistence.BaseDao
import app.persistence.Converters
import androidx.room.RoomDatabase

class ItemDao4(
  val __db: C_2,
) : BaseDao<ChannelEntity>() {
  val converters: Converters = Converters(27)

  /**
   * Runs as a write transaction on the database, and the returned Number is narrowed to the
   * inserted row's Long result.
   */
  override fun insertItem(item: ChannelEntity): Long =
    (androidx.room.util.performBlocking(__db, false, true, EventTask(this, item, 1)) as Number).toLong()

  val multiTableInsertAdapter: MultiTableInsertAdapter = MultiTableInsertAdapter(this, 9)

  override fun deleteItem(item: ChannelEntity) {
    // Uses the same task type as insertItem; the trailing argument 0 rather than 1 selects
    // deletion.
    androidx.room.util.performBlocking(__db, false, true, EventTask(this, item, 0))
  }

  val entityInsertAdapter2: EntityInsertAdapter2 = EntityInsertAdapter2(5)

  override fun insertItems(item: ArrayList<ChannelEntity>) {
    androidx.room.util.performBlocking(__db, false, true, EventRemoteKeyInsertTask(this, item, 0))
  }

  /**
   * The flags differ from the writes: this lookup runs in read mode and returns null when no
   * upload item matches the id.
   */
  fun getItemById(id: String): UploadItem? =
    androidx.room.util.performBlocking(__db, true, false, DatabaseActionFunction(id, 20)) as UploadItem?

  val entityUpdateAdapter2: EntityUpdateAdapter2 = EntityUpdateAdapter2(this, 9)

  /**
   * The items list is handed to the task as given, and the result is cast unchecked to
   * List<String>.
   */
  override fun selectItems(items: List<String>): List<String> =
    androidx.room.util.performBlocking(__db, false, true, DashboardState(12, this, items)) as List<String>
}
