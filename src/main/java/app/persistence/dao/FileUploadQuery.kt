/*
 * Reads file_upload rows into FileUpload objects using one of two filters picked by kind. Kind 0
 * returns unfinished uploads, meaning uploaded is NULL and uploadState is not 'UPLOADED'. Any
 * other kind returns finished ones. The class is a Function1 over an open SQLiteConnection, so the
 * caller supplies the connection and transaction; FileUploadDao.queryAll runs kind 0 through
 * performSuspending. Both branches map columns the same way and close their statement in finally,
 * even when mapping throws.
 */
package app.persistence.dao

import app.persistence.Converters

import androidx.room.util.getColumnIndex

import app.data.FileUpload
import com.quaranix.messenger.android.io.model.UploadState
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement

/**
 * kind is compared only with 0, so every other value, negative or positive, selects the
 * finished-upload query.
 */
internal class FileUploadQuery(
  private val dao: FileUploadDao,
  private val kind: Int) : Function1<SQLiteConnection, Any?> {
  override fun invoke(_connection: SQLiteConnection): Any? {
    when(kind) {
      0 -> {
        // A row whose uploadState is NULL makes != 'UPLOADED' unknown under SQL's three-valued
        // logic, so that row is not returned. uploaded IS NULL also excludes any row that already
        // has an upload time.
        val _stmt: SQLiteStatement = _connection.prepare("SELECT * FROM file_upload WHERE uploaded IS NULL AND uploadState != 'UPLOADED'")
        try {
          // Columns are looked up by name rather than position, so the column order behind SELECT
          // * does not matter. The ten indexes are resolved once, before the loop, not once per
          // row.
          val _columnIndexOfId: Int = getColumnIndex(_stmt, "id")
          val _columnIndexOfServerUid: Int = getColumnIndex(_stmt, "serverUid")
          val _columnIndexOfLocalUri: Int = getColumnIndex(_stmt, "localUri")
          val _columnIndexOfFilename: Int = getColumnIndex(_stmt, "filename")
          val _columnIndexOfContentType: Int = getColumnIndex(_stmt, "contentType")
          val _columnIndexOfLength: Int = getColumnIndex(_stmt, "length")
          val _columnIndexOfCreated: Int = getColumnIndex(_stmt, "created")
          val _columnIndexOfUploaded: Int = getColumnIndex(_stmt, "uploaded")
          val _columnIndexOfUploadState: Int = getColumnIndex(_stmt, "uploadState")
          val _columnIndexOfSendOriginalFile: Int = getColumnIndex(_stmt, "sendOriginalFile")
          val _result: MutableList<FileUpload> = mutableListOf<FileUpload>()
          // Each step() moves to the next row and returns false after the last one. A table with
          // no matching rows yields an empty list, not null.
          while (_stmt.step()) {
            val _item: FileUpload
            val _tmpId: String
            // id, localUri and created are read without a NULL check, because the FileUpload
            // constructor takes them as non-null.
            _tmpId = _stmt.getText(_columnIndexOfId)
            // Each nullable column is checked with isNull first, so SQL NULL becomes Kotlin null
            // rather than whatever getText or getLong would give for NULL.
            val _tmpServerUid: String?
            if (_stmt.isNull(_columnIndexOfServerUid)) {
              _tmpServerUid = null
            } else {
              _tmpServerUid = _stmt.getText(_columnIndexOfServerUid)
            }
            val _tmpLocalUri: String
            _tmpLocalUri = _stmt.getText(_columnIndexOfLocalUri)
            val _tmpFilename: String?
            if (_stmt.isNull(_columnIndexOfFilename)) {
              _tmpFilename = null
            } else {
              _tmpFilename = _stmt.getText(_columnIndexOfFilename)
            }
            val _tmpContentType: String?
            if (_stmt.isNull(_columnIndexOfContentType)) {
              _tmpContentType = null
            } else {
              _tmpContentType = _stmt.getText(_columnIndexOfContentType)
            }
            val _tmpLength: Long?
            if (_stmt.isNull(_columnIndexOfLength)) {
              _tmpLength = null
            } else {
              _tmpLength = _stmt.getLong(_columnIndexOfLength)
            }
            val _tmpCreated: Long
            _tmpCreated = _stmt.getLong(_columnIndexOfCreated)
            val _tmpUploaded: Long?
            if (_stmt.isNull(_columnIndexOfUploaded)) {
              _tmpUploaded = null
            } else {
              _tmpUploaded = _stmt.getLong(_columnIndexOfUploaded)
            }
            val _tmp: String?
            if (_stmt.isNull(_columnIndexOfUploadState)) {
              _tmp = null
            } else {
              _tmp = _stmt.getText(_columnIndexOfUploadState)
            }
            val _tmpUploadState: UploadState
            // The stored text goes through Converters.toUploadState. If that yields null, the
            // whole read fails with IllegalStateException and the list built so far is discarded;
            // the statement is still closed by finally.
            val _tmpConverted: UploadState? = Converters.toUploadState(_tmp)
            if (_tmpConverted == null) {
              throw IllegalStateException("Expected NON-NULL 'com.quaranix.messenger.android.io.model.UploadState', but it was NULL.")
            } else {
              _tmpUploadState = _tmpConverted
            }
            val _tmpSendOriginalFile: Boolean
            val _tmp_1: Int
            // sendOriginalFile is stored as an integer, so 1 reads as true and 0 as false. The
            // value is narrowed with toInt before the comparison, so only its low 32 bits are
            // compared with 0.
            _tmp_1 = _stmt.getLong(_columnIndexOfSendOriginalFile).toInt()
            _tmpSendOriginalFile = _tmp_1 != 0
            // The positional arguments must follow the order of FileUpload's constructor: id,
            // serverUid, localUri, filename, contentType, length, created, uploaded, uploadState,
            // sendOriginalFile.
            _item = FileUpload(_tmpId,_tmpServerUid,_tmpLocalUri,_tmpFilename,_tmpContentType,_tmpLength,_tmpCreated,_tmpUploaded,_tmpUploadState,_tmpSendOriginalFile)
            _result.add(_item)
          }
          return _result
        } finally {
          // Closing in finally releases the statement whether the list is returned or an exception
          // leaves the loop.
          _stmt.close()
        }
      }
      else -> {
        // This is the mirror filter: a row needs both an upload time and uploadState 'UPLOADED'. A
        // row with an upload time but another state matches neither query.
        val _stmt: SQLiteStatement = _connection.prepare("SELECT * FROM file_upload WHERE uploaded IS NOT NULL AND uploadState = 'UPLOADED'")
        try {
          // From here the row mapping is the same as in kind 0. A change to FileUpload's columns
          // has to be made in both branches, and also in the hand-written mappings of
          // FileUploadDao.
          val _columnIndexOfId: Int = getColumnIndex(_stmt, "id")
          val _columnIndexOfServerUid: Int = getColumnIndex(_stmt, "serverUid")
          val _columnIndexOfLocalUri: Int = getColumnIndex(_stmt, "localUri")
          val _columnIndexOfFilename: Int = getColumnIndex(_stmt, "filename")
          val _columnIndexOfContentType: Int = getColumnIndex(_stmt, "contentType")
          val _columnIndexOfLength: Int = getColumnIndex(_stmt, "length")
          val _columnIndexOfCreated: Int = getColumnIndex(_stmt, "created")
          val _columnIndexOfUploaded: Int = getColumnIndex(_stmt, "uploaded")
          val _columnIndexOfUploadState: Int = getColumnIndex(_stmt, "uploadState")
          val _columnIndexOfSendOriginalFile: Int = getColumnIndex(_stmt, "sendOriginalFile")
          val _result: MutableList<FileUpload> = mutableListOf<FileUpload>()
          while (_stmt.step()) {
            val _item: FileUpload
            val _tmpId: String
            _tmpId = _stmt.getText(_columnIndexOfId)
            val _tmpServerUid: String?
            if (_stmt.isNull(_columnIndexOfServerUid)) {
              _tmpServerUid = null
            } else {
              _tmpServerUid = _stmt.getText(_columnIndexOfServerUid)
            }
            val _tmpLocalUri: String
            _tmpLocalUri = _stmt.getText(_columnIndexOfLocalUri)
            val _tmpFilename: String?
            if (_stmt.isNull(_columnIndexOfFilename)) {
              _tmpFilename = null
            } else {
              _tmpFilename = _stmt.getText(_columnIndexOfFilename)
            }
            val _tmpContentType: String?
            if (_stmt.isNull(_columnIndexOfContentType)) {
              _tmpContentType = null
            } else {
              _tmpContentType = _stmt.getText(_columnIndexOfContentType)
            }
            val _tmpLength: Long?
            if (_stmt.isNull(_columnIndexOfLength)) {
              _tmpLength = null
            } else {
              _tmpLength = _stmt.getLong(_columnIndexOfLength)
            }
            val _tmpCreated: Long
            _tmpCreated = _stmt.getLong(_columnIndexOfCreated)
            val _tmpUploaded: Long?
            if (_stmt.isNull(_columnIndexOfUploaded)) {
              _tmpUploaded = null
            } else {
              _tmpUploaded = _stmt.getLong(_columnIndexOfUploaded)
            }
            val _tmp: String?
            if (_stmt.isNull(_columnIndexOfUploadState)) {
              _tmp = null
            } else {
              _tmp = _stmt.getText(_columnIndexOfUploadState)
            }
            val _tmpUploadState: UploadState
            val _tmpConverted: UploadState? = Converters.toUploadState(_tmp)
            if (_tmpConverted == null) {
              throw IllegalStateException("Expected NON-NULL 'com.quaranix.messenger.android.io.model.UploadState', but it was NULL.")
            } else {
              _tmpUploadState = _tmpConverted
            }
            val _tmpSendOriginalFile: Boolean
            val _tmp_1: Int
            _tmp_1 = _stmt.getLong(_columnIndexOfSendOriginalFile).toInt()
            _tmpSendOriginalFile = _tmp_1 != 0
            _item = FileUpload(_tmpId,_tmpServerUid,_tmpLocalUri,_tmpFilename,_tmpContentType,_tmpLength,_tmpCreated,_tmpUploaded,_tmpUploadState,_tmpSendOriginalFile)
            _result.add(_item)
          }
          return _result
        } finally {
          _stmt.close()
        }
      }
    }
  }
}
