/*
 * Reads and writes attachment rows through a Room database. Each public method wraps its work in
 * performBlocking, so every statement runs on a connection the database hands out for that call.
 * Writes go through the two adapters built in init. Lookups prepare SQL by hand and build
 * Attachment2 values column by column. loadAttachments fills a caller's map from channelId to
 * attachment lists, splitting large key sets into chunks, and observeById turns a Room flow over
 * the attachment table into an RxJava Observable that runs its query again whenever that table
 * changes.
 */
package app.persistence.dao
import kotlinx.coroutines.rx2.asObservable
import kotlinx.coroutines.flow.filterNotNull

import androidx.room.util.getColumnIndex

import androidx.collection.ArrayMap
import androidx.room.util.appendPlaceholders
import androidx.room.util.recursiveFetchArrayMap
import app.persistence.Converters
import app.data.Attachment2
import app.persistence.BaseDao
import androidx.room.RoomDatabase
import androidx.sqlite.SQLiteConnection
import androidx.room.util.performBlocking
import androidx.room.util.getTotalChangedRows
import com.quaranix.messenger.android.io.model.receive.LikeCountResponse

import java.util.ArrayList

/**
 * Write methods call performBlocking(__db, false, true), which gives a writable connection inside
 * a transaction, and reads call it with (true, false), which gives a read-only connection without
 * one; an exception thrown inside the block rolls the transaction back.
 */
class AttachmentDao_Impl(
  __db: RoomDatabase,
) : BaseDao<Attachment2>() {
  /**
   * Only updateLikeCount uses this instance; the row mapping in loadAttachments calls
   * Converters.toAttachmentType and toAttachmentStorage on the class instead.
   */
  val converters: Converters = Converters(27)

  val __db: RoomDatabase

  /**
   * Serves insertAndReturnId and insertAndReturnIds.
   */
  val __insertAdapterOfAttachment: MultiTableInsertAdapter

  /**
   * Serves insert, insertAll and update alike, so all three write a row the same way.
   */
  val __updateAdapterOfAttachment: EntityUpdateAdapter2
  init {
    // __db is set before the adapters are created, since both adapters are handed this DAO.
    this.__db = __db
    this.__insertAdapterOfAttachment = MultiTableInsertAdapter(this, 2)
    this.__updateAdapterOfAttachment = EntityUpdateAdapter2(this, 2)
  }

  public override fun insert(item: Attachment2) {
    performBlocking(__db, false, true) { _connection ->
      __updateAdapterOfAttachment.handle(_connection, item)
    }
  }

  /**
   * The whole list is handled in one transaction, so a failure partway rolls back every row of it.
   */
  public override fun insertAll(item: ArrayList<Attachment2>) {
    performBlocking(__db, false, true) { _connection ->
      __updateAdapterOfAttachment.handleMultiple(_connection, item)
    }
  }

  /**
   * Runs BaseDao's insertAndReturn inside one write transaction and returns the very item passed
   * in, not a row read back; the block's untyped result is cast back to Attachment2.
   */
  public override fun insertAndReturn(item: Attachment2): Attachment2 =
      performBlocking(__db, false, true) { _ ->
    super.insertAndReturn(item)
    item
  } as Attachment2

  /**
   * Works like insertAndReturn, but for lists: the returned list is the one given to the base,
   * which is a new ArrayList whenever items was not one already.
   */
  public override fun insertAllAndReturn(items: List<Attachment2>): List<Attachment2> {
    // A List that is not a java.util.ArrayList is copied into one.
    val list = items as? ArrayList<Attachment2> ?: ArrayList(items)
    return performBlocking(__db, false, true) { _ ->
      super.insertAllAndReturn(list)
      list
    } as List<Attachment2>
  }

  /**
   * Appends to each list in map the attachments whose channelId equals that list's key. Entries
   * already in a list stay, and keys with no rows keep their lists as they are. The connection
   * belongs to the caller; only the statement is closed here.
   */
  public fun loadAttachments(connection: SQLiteConnection, map: ArrayMap<String, MutableList<Attachment2>>) {
    val keySet = map.keys
    // An empty map runs no query at all.
    if (keySet.isEmpty()) {
      return
    }
    // Too many keys for one statement: fetch the relation in chunks instead
    if (map.size > 999) {
      // recursiveFetchArrayMap splits the map into pieces of at most 999 keys and calls back here
      // for each one, so every statement stays within SQLite's long-standing default of 999 bound
      // parameters; for example, 2,500 keys run as 999, 999 and 502.
      recursiveFetchArrayMap(map, true) { loadAttachments(connection, it) }
      return
    }
    val builder = StringBuilder()
    // The columns are named in a fixed order so the reads below can use positions 0 to 18; this
    // list and those indexes must change together.
    builder.append("SELECT `id`,`serverId`,`channelId`,`name`,`originalMimeType`,`contentType`,`length`,`created`,`modified`,`downloadUrl`,`localUri`,`fileId`,`storage`,`storageAvailable`,`webViewLink`,`width`,`height`,`displayName`,`orientation` FROM `attachment` WHERE `channelId` IN (")
    // Writes one ? per key, separated by commas: three keys give IN (?,?,?).
    appendPlaceholders(builder, keySet.size)
    builder.append(")")
    val _sql: String = builder.toString()
    val _stmt = connection.prepare(_sql)
    // Parameters are 1-based and are bound in the key set's iteration order, which matches the
    // number of placeholders written above.
    var _argIndex = 1
    for (key in keySet) {
      _stmt.bindText(_argIndex, key)
      _argIndex++
    }
    // The finally block closes the statement both on the early return and when a row fails to
    // convert.
    try {
      val _itemKeyIndex = getColumnIndex(_stmt, "channelId")
      // channelId is in the select list, so it is found at index 2; a result of -1 would leave
      // every list untouched.
      if (_itemKeyIndex == -1) {
        return
      }
      while (_stmt.step()) {
        // The row's channelId picks the list it goes into; a row whose key has no list is skipped.
        val _tmpRelation = map[_stmt.getText(_itemKeyIndex)]
        if (_tmpRelation != null) {
          // id and channelId are read without a null check; every other column maps SQL NULL to
          // null.
          val _tmpId: String = _stmt.getText(0)
          val _tmpServerId: String? = if (_stmt.isNull(1)) null else _stmt.getText(1)
          val _tmpChannelId: String = _stmt.getText(2)
          val _tmpName: String? = if (_stmt.isNull(3)) null else _stmt.getText(3)
          val _tmpOriginalMimeType: String? = if (_stmt.isNull(4)) null else _stmt.getText(4)
          val _tmpContentTypeValue: String? = if (_stmt.isNull(5)) null else _stmt.getText(5)
          val _tmpContentType = Converters.toAttachmentType(_tmpContentTypeValue)
          val _tmpLength: Long? = if (_stmt.isNull(6)) null else _stmt.getLong(6)
          val _tmpCreated: Long? = if (_stmt.isNull(7)) null else _stmt.getLong(7)
          val _tmpModified: Long? = if (_stmt.isNull(8)) null else _stmt.getLong(8)
          val _tmpDownloadUrl: String? = if (_stmt.isNull(9)) null else _stmt.getText(9)
          val _tmpLocalUri: String? = if (_stmt.isNull(10)) null else _stmt.getText(10)
          val _tmpFileId: String? = if (_stmt.isNull(11)) null else _stmt.getText(11)
          val _tmpStorage = Converters.toAttachmentStorage(if (_stmt.isNull(12)) null else _stmt.getText(12))
          val _tmpStorageAvailableValue: Int? = if (_stmt.isNull(13)) null else _stmt.getLong(13).toInt()
          // The value is stored as an integer: 0 gives false, any other value gives true, and NULL
          // stays null.
          val _tmpStorageAvailable: Boolean? = if (_tmpStorageAvailableValue != null) _tmpStorageAvailableValue != 0 else null
          val _tmpWebViewLink: String? = if (_stmt.isNull(14)) null else _stmt.getText(14)
          // Integer columns come back as Long and are narrowed with toInt().
          val _tmpWidth: Int? = if (_stmt.isNull(15)) null else _stmt.getLong(15).toInt()
          val _tmpHeight: Int? = if (_stmt.isNull(16)) null else _stmt.getLong(16).toInt()
          val _tmpDisplayName: String? = if (_stmt.isNull(17)) null else _stmt.getText(17)
          val _tmpOrientation: Int? = if (_stmt.isNull(18)) null else _stmt.getLong(18).toInt()
          // The arguments follow the order of the select list.
          _tmpRelation.add(Attachment2(_tmpId, _tmpServerId, _tmpChannelId, _tmpName, _tmpOriginalMimeType,
              _tmpContentType, _tmpLength, _tmpCreated, _tmpModified, _tmpDownloadUrl, _tmpLocalUri, _tmpFileId,
              _tmpStorage, _tmpStorageAvailable, _tmpWebViewLink, _tmpWidth, _tmpHeight, _tmpDisplayName,
              _tmpOrientation))
        }
      }
    } finally {
      _stmt.close()
    }
  }

  /** The stored attachment with [id], or null when there is none. */
  public fun getById(id: String): Attachment2? = performBlocking(__db, true, false) { connection: SQLiteConnection ->
    connection.prepare("SELECT * FROM attachment WHERE id = ?").use { statement ->
      statement.bindText(1, id)
      // Only the first row is read; when nothing matches, the result is null.
      if (statement.step()) readAttachmentRow(statement) else null
    }
  }

  /**
   * Sets likeCountResponse on the comment row with the given id, in one write transaction, and
   * returns how many rows that changed, which is 0 for an unknown id.
   */
  public fun updateLikeCount(id: String, likeCountResponse: LikeCountResponse?): Int =
      (performBlocking(__db, false, true) { connection: SQLiteConnection ->
        // The like count lives in the comment table, the one this DAO's adapters first named.
        connection.prepare("UPDATE comment SET likeCountResponse = ? WHERE id = ?").use { statement ->
          val json = converters.likeCountToJson(likeCountResponse)
          // When the converter returns null, the column is set to SQL NULL rather than to text.
          if (json == null) statement.bindNull(1) else statement.bindText(1, json)
          statement.bindText(2, id)
          // step() runs the UPDATE; it has to come before getTotalChangedRows, which reads the
          // change count from this same connection.
          statement.step()
        }
        getTotalChangedRows(connection)
      } as Number).toInt()

  /**
   * The adapter's id arrives untyped and is narrowed through Number to Long.
   */
  public override fun insertAndReturnId(item: Attachment2): Long =
      (performBlocking(__db, false, true) { _connection ->
    __insertAdapterOfAttachment.insertAndReturnId(_connection, item)
  } as Number).toLong()

  /**
   * All items are inserted in one transaction, so a failure leaves none of them written.
   */
  public override fun insertAndReturnIds(items: List<Attachment2>): List<Long> =
      performBlocking(__db, false, true) { _connection -> __insertAdapterOfAttachment.insertAndReturnIdsList(_connection, items) }

    /** Updates the item's row (the upserts of BaseDao fall back on it for rows that are there already). */
    override fun update(item: Attachment2) {
        androidx.room.util.performBlocking(__db, false, true) { connection: androidx.sqlite.SQLiteConnection -> __updateAdapterOfAttachment.handle(connection, item) }
    }

  /** The stored attachment with [id], again whenever the attachment table changes. */
  public fun observeById(id: String): io.reactivex.Observable<Attachment2> =
      androidx.room.coroutines.createFlow(__db, false, arrayOf("attachment")) { connection: SQLiteConnection ->
        connection.prepare("SELECT * FROM attachment WHERE id = ?").use { statement ->
          statement.bindText(1, id)
          // A missing row yields null, which filterNotNull drops, so subscribers get nothing while
          // the attachment is absent; each later change to the table runs the query again.
          if (statement.step()) readAttachmentRow(statement) else null
        }
      }.filterNotNull().asObservable(__db.getQueryContext())

  /** Stores the link that opens the attachment's external file in a browser. */
  public fun updateWebViewLink(webViewLink: String, id: String): Unit = performBlocking(__db, false, true) { connection: SQLiteConnection ->
    connection.prepare("UPDATE attachment SET webViewLink = ? WHERE id = ?").use { statement ->
      statement.bindText(1, webViewLink)
      statement.bindText(2, id)
      // No row count is returned; an id with no row updates nothing and raises no error.
      statement.step()
    }
  }
}
