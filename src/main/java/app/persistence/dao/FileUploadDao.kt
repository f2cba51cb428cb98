package app.persistence.dao

import app.data.FileUpload
import app.persistence.BaseDao
import androidx.room.util.performBlocking
import app.persistence.Converters
import androidx.room.RoomDatabase as AppDatabase

/**
 * Holds three adapters; insert, update and insertAndReturnId each use a different one, so swapping
 * fields changes which SQL runs.
 */
public class FileUploadDao : BaseDao<FileUpload> {
  public val __db: AppDatabase

  public val __uploadStateConverter: Converters = Converters(27)

  public val __insertAdapterOfFileUpload: MultiTableInsertAdapter

  public val __deleteAdapterOfFileUpload: EntityDeleteOrUpdateAdapter

  public val __updateAdapterOfFileUpload: EntityUpdateAdapter2

  public constructor(__db: AppDatabase) : super() {
    this.__db = __db
    this.__insertAdapterOfFileUpload = MultiTableInsertAdapter(this, 11)
    this.__deleteAdapterOfFileUpload = EntityDeleteOrUpdateAdapter(7)
    this.__updateAdapterOfFileUpload = EntityUpdateAdapter2(this, 11)
  }

  /**
   * insert passes the entity to the delete adapter, unlike insertAndReturnId which uses the insert
   * adapter.
   */
  public override fun insert(obj: FileUpload): Unit = performBlocking(__db, false, true) { _connection ->
    __deleteAdapterOfFileUpload.handle(_connection, obj)
  }

  public override fun insertAll(obj: ArrayList<FileUpload>): Unit = performBlocking(__db, false, true) { _connection ->
    super@FileUploadDao.insertAll(obj)
  }

  public override fun upsert(obj: FileUpload): FileUpload = performBlocking(__db, false, true) { _connection ->
    super@FileUploadDao.upsert(obj)
    obj
  }

  /**
   * Starts at 0 and adds the adapter's count, so a row that matches nothing yields 0.
   */
  public override fun update(item: FileUpload): Int = performBlocking(__db, false, true) { _connection ->
    var _result: Int = 0
    _result += __updateAdapterOfFileUpload.handle(_connection, item).toInt()
    _result
  }

  public override fun insertAndReturnId(item: FileUpload): Long = performBlocking(__db, false, true) { _connection ->
    val _result: Long = __insertAdapterOfFileUpload.insertAndReturnId(_connection, item)
    _result
  }

  public override fun insertAndReturnIds(items: List<FileUpload>): List<Long> = performBlocking(__db, false, true) { _connection ->
    super@FileUploadDao.insertAndReturnIds(items) as List<Long>
  }
}
