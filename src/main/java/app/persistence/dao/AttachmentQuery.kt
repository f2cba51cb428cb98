/*
 * Reads attachment rows for one key string on a caller-supplied SQLiteConnection and maps them to
 * Attachment2. The type set at construction picks the query: 0 returns every attachment linked to
 * a message through message_attachment as a MutableList, 1 looks up by id, and any other value by
 * serverId, each of the last two returning the first matching Attachment2 or null. Both branches
 * bind the key, resolve column indexes by name, step through rows, build objects with the same
 * column order and then close the statement.
 */
package app.persistence.dao

import app.persistence.Converters

import androidx.room.util.getColumnIndexOrThrow

import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import app.data.Attachment2

class AttachmentQuery(val messageId:String,val dao: NewsItemDao,val type: Int): Function1<SQLiteConnection, Any?> {
    override fun invoke(connection: SQLiteConnection): Any? {
        // Nonzero types return a single nullable Attachment2 and zero returns a list, so callers
        // must cast the Any? result according to the type they constructed with; messageId is the
        // bound key in every case.
        if (this.type != 0) {
            val _stmtsql= if(this.type == 1)"SELECT * FROM attachment WHERE id = ?" else "SELECT * FROM attachment WHERE serverId = ?"
            // prepare compiles the chosen SQL on this connection; the statement belongs to that
            // connection and must be closed, which the finally block below does.
            val _stmt: SQLiteStatement = connection.prepare(_stmtsql)

            // The try/finally closes the statement on every exit, including an exception from
            // binding, from a missing column or from a converter.
            return try {
                var _argIndex: Int = 1
                // SQLite parameters are 1-based, so the single placeholder is index 1.
                _stmt.bindText(_argIndex, this.messageId)
                // Indexes are looked up by column name rather than by position, so the mapping
                // does not depend on column order in the table; getColumnIndexOrThrow throws if a
                // name is absent from the result, for example after a column is renamed.
                val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
                val _columnIndexOfServerId: Int = getColumnIndexOrThrow(_stmt,
                    "serverId"
                )
                val _columnIndexOfChannelId: Int = getColumnIndexOrThrow(_stmt,
                    "channelId"
                )
                val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
                val _columnIndexOfOriginalMimeType: Int = getColumnIndexOrThrow(_stmt,
                    "originalMimeType"
                )
                val _columnIndexOfContentType: Int = getColumnIndexOrThrow(_stmt,
                    "contentType"
                )
                val _columnIndexOfLength: Int = getColumnIndexOrThrow(_stmt, "length")
                val _columnIndexOfCreated: Int = getColumnIndexOrThrow(_stmt, "created")
                val _columnIndexOfModified: Int = getColumnIndexOrThrow(_stmt, "modified")
                val _columnIndexOfDownloadUrl: Int = getColumnIndexOrThrow(_stmt,
                    "downloadUrl"
                )
                val _columnIndexOfLocalUri: Int = getColumnIndexOrThrow(_stmt
                    , "localUri")
                val _columnIndexOfFileId: Int = getColumnIndexOrThrow(_stmt,
                    "fileId"
                )
                val _columnIndexOfStorage: Int = getColumnIndexOrThrow(_stmt,
                    "storage"
                )
                val _columnIndexOfStorageAvailable: Int = getColumnIndexOrThrow(_stmt,
                    "storageAvailable"
                )
                val _columnIndexOfWebViewLink: Int = getColumnIndexOrThrow(_stmt,
                    "webViewLink"
                )
                val _columnIndexOfWidth: Int = getColumnIndexOrThrow(_stmt, "width")
                val _columnIndexOfHeight: Int = getColumnIndexOrThrow(_stmt, "height")
                val _columnIndexOfDisplayName: Int = getColumnIndexOrThrow(_stmt,
                    "displayName"
                )
                val _columnIndexOfOrientation: Int = getColumnIndexOrThrow(_stmt,
                    "orientation"
                )
                // Only one step is taken: if several rows match the key, only the first row SQLite
                // returns is mapped and the rest are ignored.
                if (_stmt.step()) {
                    // Argument order must match the Attachment2 constructor. id and channelId are
                    // read without a null check, while every other column yields null for SQL
                    // NULL; contentType and storage pass through Converters even when null, so the
                    // converter decides what a missing value becomes. storageAvailable turns into
                    // a Boolean and width, height and orientation are narrowed from Long to Int.
                    Attachment2(
                        _stmt.getText(_columnIndexOfId),
                        if (_stmt.isNull(_columnIndexOfServerId)) null else _stmt.getText(
                            _columnIndexOfServerId
                        ),
                        _stmt.getText(_columnIndexOfChannelId),
                        if (_stmt.isNull(_columnIndexOfName)) null else _stmt.getText(
                            _columnIndexOfName
                        ),
                        if (_stmt.isNull(_columnIndexOfOriginalMimeType)) null else _stmt.getText(
                            _columnIndexOfOriginalMimeType
                        ),
                        Converters.toAttachmentType(if (_stmt.isNull(_columnIndexOfContentType)) null
                            else _stmt.getText(_columnIndexOfContentType)),
                        if (_stmt.isNull(_columnIndexOfLength)) null else _stmt.getLong(
                            _columnIndexOfLength
                        ),
                        if (_stmt.isNull(_columnIndexOfCreated)) null else _stmt.getLong(
                            _columnIndexOfCreated
                        ),
                        if (_stmt.isNull(_columnIndexOfModified)) null else _stmt.getLong(
                            _columnIndexOfModified
                        ),
                        if (_stmt.isNull(_columnIndexOfDownloadUrl)) null else _stmt.getText(
                            _columnIndexOfDownloadUrl
                        ),
                        if (_stmt.isNull(_columnIndexOfLocalUri)) null else _stmt.getText(
                            _columnIndexOfLocalUri
                        ),
                        if (_stmt.isNull(_columnIndexOfFileId)) null else _stmt.getText(
                            _columnIndexOfFileId
                        ),
                        Converters.toAttachmentStorage(if (_stmt.isNull(_columnIndexOfStorage)) null else _stmt.getText(
                            _columnIndexOfStorage
                        )),
                        if (_stmt.isNull(_columnIndexOfStorageAvailable)) null else _stmt.getLong(
                            _columnIndexOfStorageAvailable
                        ).toInt() != 0,
                        if (_stmt.isNull(_columnIndexOfWebViewLink)) null else _stmt.getText(
                            _columnIndexOfWebViewLink
                        ),
                        if (_stmt.isNull(_columnIndexOfWidth)) null else _stmt.getLong(
                            _columnIndexOfWidth
                        ).toInt(),
                        if (_stmt.isNull(_columnIndexOfHeight)) null else _stmt.getLong(
                            _columnIndexOfHeight
                        ).toInt(),
                        if (_stmt.isNull(_columnIndexOfDisplayName)) null else _stmt.getText(
                            _columnIndexOfDisplayName
                        ),
                        if (_stmt.isNull(_columnIndexOfOrientation)) null else _stmt.getLong(
                            _columnIndexOfOrientation
                        ).toInt()
                    )
                } else {
                    // No matching row gives null rather than an exception.
                    null
                }
            } finally {
                _stmt.close()
            }
        } else {
            // Inner join through message_attachment: an attachment appears once per link row
            // matching the message, so it repeats if linked twice and is left out if it has no
            // link, and with no ORDER BY the list order is whatever SQLite yields.
            val _sql: String = "SELECT attachment.* " +
                    " FROM attachment " +
                    " JOIN message_attachment ON (message_attachment.attachmentId = attachment.id " +
                    "AND message_attachment.messageId = ?)"
            val _stmt: SQLiteStatement = connection.prepare(_sql)
            return try {
                var _argIndex: Int = 1
                // The same key binding as above, here compared with message_attachment.messageId.
                _stmt.bindText(_argIndex, this.messageId)
                // Resolved once before the loop so every row reuses the same indexes; the names
                // match the table's because the query selects attachment.* only.
                val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
                val _columnIndexOfServerId: Int = getColumnIndexOrThrow(_stmt,
                    "serverId"
                )
                val _columnIndexOfChannelId: Int = getColumnIndexOrThrow(_stmt,
                    "channelId"
                )
                val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
                val _columnIndexOfOriginalMimeType: Int = getColumnIndexOrThrow(_stmt,
                    "originalMimeType"
                )
                val _columnIndexOfContentType: Int = getColumnIndexOrThrow(_stmt,
                    "contentType"
                )
                val _columnIndexOfLength: Int = getColumnIndexOrThrow(_stmt, "length")
                val _columnIndexOfCreated: Int = getColumnIndexOrThrow(_stmt, "created")
                val _columnIndexOfModified: Int = getColumnIndexOrThrow(_stmt, "modified")
                val _columnIndexOfDownloadUrl: Int = getColumnIndexOrThrow(_stmt,
                    "downloadUrl"
                )
                val _columnIndexOfLocalUri: Int = getColumnIndexOrThrow(_stmt
                    , "localUri")
                val _columnIndexOfFileId: Int = getColumnIndexOrThrow(_stmt,
                    "fileId"
                )
                val _columnIndexOfStorage: Int = getColumnIndexOrThrow(_stmt,
                    "storage"
                )
                val _columnIndexOfStorageAvailable: Int = getColumnIndexOrThrow(_stmt,
                    "storageAvailable"
                )
                val _columnIndexOfWebViewLink: Int = getColumnIndexOrThrow(_stmt,
                    "webViewLink"
                )
                val _columnIndexOfWidth: Int = getColumnIndexOrThrow(_stmt, "width")
                val _columnIndexOfHeight: Int = getColumnIndexOrThrow(_stmt, "height")
                val _columnIndexOfDisplayName: Int = getColumnIndexOrThrow(_stmt,
                    "displayName"
                )
                val _columnIndexOfOrientation: Int = getColumnIndexOrThrow(_stmt,
                    "orientation"
                )
                // Stays empty, not null, when the message has no linked attachments.
                val _result: MutableList<Attachment2> =
                    ArrayList()
                // step returns false after the last row, ending the loop; each row is mapped and
                // added in the order returned.
                while (_stmt.step()) {
                    val _item: Attachment2
                    // Same mapping as the single-row branch, so a change to either must be made to
                    // both. Example: storageAvailable stored as 0 gives false, 1 or 5 gives true
                    // and NULL gives null; a width stored as 4294967297 would become 1 after
                    // toInt, since the high 32 bits are dropped.
                    _item = Attachment2(_stmt.getText(_columnIndexOfId),
                        if (_stmt.isNull(_columnIndexOfServerId)) null else _stmt.getText(
                            _columnIndexOfServerId
                        ),
                        _stmt.getText(_columnIndexOfChannelId),
                        if (_stmt.isNull(_columnIndexOfName)) null else _stmt.getText(
                            _columnIndexOfName
                        ),
                        if (_stmt.isNull(_columnIndexOfOriginalMimeType)) null else _stmt.getText(
                            _columnIndexOfOriginalMimeType
                        ),
                        Converters.toAttachmentType(if (_stmt.isNull(_columnIndexOfContentType)) null
                            else _stmt.getText(_columnIndexOfContentType)),
                        if (_stmt.isNull(_columnIndexOfLength)) null else _stmt.getLong(
                            _columnIndexOfLength
                        ),
                        if (_stmt.isNull(_columnIndexOfCreated)) null else _stmt.getLong(
                            _columnIndexOfCreated
                        ),
                        if (_stmt.isNull(_columnIndexOfModified)) null else _stmt.getLong(
                            _columnIndexOfModified
                        ),
                        if (_stmt.isNull(_columnIndexOfDownloadUrl)) null else _stmt.getText(
                            _columnIndexOfDownloadUrl
                        ),
                        if (_stmt.isNull(_columnIndexOfLocalUri)) null else _stmt.getText(
                            _columnIndexOfLocalUri
                        ),
                        if (_stmt.isNull(_columnIndexOfFileId)) null else _stmt.getText(
                            _columnIndexOfFileId
                        ),
                        Converters.toAttachmentStorage(if (_stmt.isNull(_columnIndexOfStorage)) null else _stmt.getText(
                            _columnIndexOfStorage
                        )),
                        if (_stmt.isNull(_columnIndexOfStorageAvailable)) null else _stmt.getLong(
                            _columnIndexOfStorageAvailable
                        ).toInt() != 0,
                        if (_stmt.isNull(_columnIndexOfWebViewLink)) null else _stmt.getText(
                            _columnIndexOfWebViewLink
                        ),
                        if (_stmt.isNull(_columnIndexOfWidth)) null else _stmt.getLong(
                            _columnIndexOfWidth
                        ).toInt(),
                        if (_stmt.isNull(_columnIndexOfHeight)) null else _stmt.getLong(
                            _columnIndexOfHeight
                        ).toInt(),
                        if (_stmt.isNull(_columnIndexOfDisplayName)) null else _stmt.getText(
                            _columnIndexOfDisplayName
                        ),
                        if (_stmt.isNull(_columnIndexOfOrientation)) null else _stmt.getLong(
                            _columnIndexOfOrientation
                        ).toInt())
                    _result.add(_item)
                }
                // The list is returned before finally closes the statement; its elements are
                // already built, so closing does not affect them.
                _result
            } finally {
                _stmt.close()
            }
        }
    }
}
