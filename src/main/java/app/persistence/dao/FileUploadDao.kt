package app.persistence.dao

import app.data.FileUpload
import app.data.PendingUpload
import androidx.room.coroutines.createFlow
import androidx.room.util.performSuspending
import com.quaranix.messenger.android.io.model.UploadState
import io.reactivex.Observable
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.rx2.asObservable
import app.persistence.BaseDao
import androidx.room.util.performBlocking
import app.persistence.Converters
import androidx.room.RoomDatabase

/**
 * Holds three adapters; insert and insertAndReturnId share the insert adapter and update uses its own,
 * so swapping fields changes which SQL runs.
 */
public class FileUploadDao : BaseDao<FileUpload> {
  public val __db: RoomDatabase

  public val __uploadStateConverter: Converters = Converters(27)

  public val __insertAdapterOfFileUpload: MultiTableInsertAdapter

  public val __deleteAdapterOfFileUpload: EntityDeleteOrUpdateAdapter

  public val __updateAdapterOfFileUpload: EntityUpdateAdapter2

  public constructor(__db: RoomDatabase) : super() {
    this.__db = __db
    this.__insertAdapterOfFileUpload = MultiTableInsertAdapter(this, 11)
    this.__deleteAdapterOfFileUpload = EntityDeleteOrUpdateAdapter(7)
    this.__updateAdapterOfFileUpload = EntityUpdateAdapter2(this, 11)
  }

  /**
   * insert passes the entity to the insert adapter, like insertAndReturnId.
   */
  public override fun insert(obj: FileUpload): Unit = performBlocking(__db, false, true) { _connection ->
    __insertAdapterOfFileUpload.insertAndReturnId(_connection, obj)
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

  /** Queues an upload: its file row, then the row that ties it to its attachment and channel. */
  public fun uploadAttachment(upload: PendingUpload): Unit = performBlocking(__db, false, true) { connection ->
    __insertAdapterOfFileUpload.insertAndReturnId(connection, upload.fileUpload)
    connection.prepare("INSERT OR REPLACE INTO attachment_upload (id, attachmentId, channelId) VALUES (?, ?, ?)").use {
      it.bindText(1, upload.attachmentUpload.id)
      if (upload.attachmentUpload.attachmentId == null) it.bindNull(2) else it.bindText(2, upload.attachmentUpload.attachmentId)
      it.bindText(3, upload.attachmentUpload.channelId)
      it.step()
    }
  }

  /** Puts a failed upload back in the queue. */
  public fun retryAttachment(upload: FileUpload) {
    update(upload.copy(uploadState = UploadState.WAITING))
  }

  /** Drops a queued upload (its attachment_upload row goes with it). */
  public fun cancelUpload(uploadId: String): Unit = performBlocking(__db, false, true) { connection ->
    connection.prepare("DELETE FROM file_upload WHERE id = ?").use { it.bindText(1, uploadId); it.step() }
  }

  /** The upload of the attachment with [attachmentId], again whenever the uploads change. */
  public fun observeByAttachmentId(attachmentId: String): Observable<FileUpload> =
    createFlow(__db, false, arrayOf("file_upload", "attachment_upload")) { connection ->
      connection.prepare("SELECT f.id, f.serverUid, f.localUri, f.filename, f.contentType, f.length, f.created, f.uploaded, f.uploadState, f.sendOriginalFile FROM file_upload f INNER JOIN attachment_upload a ON a.id = f.id WHERE a.attachmentId = ?").use { s ->
        s.bindText(1, attachmentId)
        if (!s.step()) null else FileUpload(
          s.getText(0), if (s.isNull(1)) null else s.getText(1), s.getText(2), if (s.isNull(3)) null else s.getText(3),
          if (s.isNull(4)) null else s.getText(4), if (s.isNull(5)) null else s.getLong(5), s.getLong(6),
          if (s.isNull(7)) null else s.getLong(7), Converters.toUploadState(s.getText(8))!!, s.getLong(9) != 0L
        )
      }
    }.filterNotNull().asObservable(__db.getQueryContext())

  /** Stores [upload] (AsyncCallAdapter's kind 0); the answer is its row id. */
  public fun save(upload: FileUpload): Long = insertAndReturnId(upload)

  /** The stored row of [upload], by its id (AsyncCallAdapter's other kind); [upload] itself while none is stored. */
  public fun resolve(upload: FileUpload): FileUpload = performBlocking(__db, true, false) { connection ->
    connection.prepare("SELECT id, serverUid, localUri, filename, contentType, length, created, uploaded, uploadState, sendOriginalFile FROM file_upload WHERE id = ?").use { s ->
      s.bindText(1, upload.id)
      if (!s.step()) upload else FileUpload(
        s.getText(0), if (s.isNull(1)) null else s.getText(1), s.getText(2), if (s.isNull(3)) null else s.getText(3),
        if (s.isNull(4)) null else s.getText(4), if (s.isNull(5)) null else s.getLong(5), s.getLong(6),
        if (s.isNull(7)) null else s.getLong(7), Converters.toUploadState(s.getText(8))!!, s.getLong(9) != 0L
      )
    }
  }

  /** The uploads not done yet. */
  @Suppress("UNCHECKED_CAST")
  public suspend fun queryAll(): List<FileUpload> =
    performSuspending(__db, true, false) { connection -> FileUploadQuery(this, 0).invoke(connection) as List<FileUpload> }
}
