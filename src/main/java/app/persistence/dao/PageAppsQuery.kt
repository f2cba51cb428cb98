/*
 * Loads the active app entries of one sender from the page_apps table and maps each row to an
 * AppResponse. invoke prepares a fixed SQL statement with one placeholder and binds senderId to
 * it. It then looks up every column by name once and steps through the rows, copying the plain
 * columns and handing the permissions and settings text to dao.converters. The statement is closed
 * in a finally block on every path, including a failed bind.
 */
package app.persistence.dao

import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import com.quaranix.messenger.android.io.model.receive.AppPermissionResponse
import com.quaranix.messenger.android.io.model.receive.AppResponse
import com.quaranix.messenger.android.io.model.receive.AppSettingsResponse

/**
 * Reads the active apps of one sender from the page_apps table.
 * [variant] selects the generated query variant; both variants read the same rows.
 */
class PageAppsQuery(val senderId: String, val dao: AppResponseDao, val variant: Int) :
    Function1<SQLiteConnection, ArrayList<AppResponse>> {
    /**
     * A sender with no active apps, or an unknown senderId, gives an empty list. The SQL has no
     * ORDER BY, so this query does not fix the row order.
     */
    override operator fun invoke(connection: SQLiteConnection): ArrayList<AppResponse> {
        // SELECT * ties the lookups below to the table schema. Renaming or dropping any of the 15
        // columns makes getColumnIndexOrThrow throw before any row is read.
        val _stmt: SQLiteStatement = connection.prepare("SELECT * FROM page_apps WHERE senderId = ? AND active = 1")
        try {
            var _argIndex: Int = 1
            // SQLite placeholders are numbered from 1, so senderId fills the single ? in the WHERE
            // clause. Binding sits inside try, so the statement is still closed if binding fails.
            _stmt.bindText(_argIndex, senderId)
            val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
            val _columnIndexOfKey: Int = getColumnIndexOrThrow(_stmt, "key")
            val _columnIndexOfDisplayName: Int = getColumnIndexOrThrow(_stmt, "displayName")
            val _columnIndexOfSlug: Int = getColumnIndexOrThrow(_stmt, "slug")
            val _columnIndexOfTypeName: Int = getColumnIndexOrThrow(_stmt, "typeName")
            val _columnIndexOfActive: Int = getColumnIndexOrThrow(_stmt, "active")
            val _columnIndexOfSenderId: Int = getColumnIndexOrThrow(_stmt, "senderId")
            val _columnIndexOfSenderSlug: Int = getColumnIndexOrThrow(_stmt, "senderSlug")
            val _columnIndexOfSenderType: Int = getColumnIndexOrThrow(_stmt, "senderType")
            val _columnIndexOfSenderName: Int = getColumnIndexOrThrow(_stmt, "senderName")
            val _columnIndexOfRootFolderId: Int = getColumnIndexOrThrow(_stmt, "rootFolderId")
            // The stored column name carries a leading underscore, and the lookup must use that
            // exact name.
            val _columnIndexOfPermissions: Int = getColumnIndexOrThrow(_stmt, "_permissions")
            val _columnIndexOfGroup: Int = getColumnIndexOrThrow(_stmt, "group")
            val _columnIndexOfSettings: Int = getColumnIndexOrThrow(_stmt, "settings")
            val _columnIndexOfDefaultLanguage: Int = getColumnIndexOrThrow(_stmt, "defaultLanguage")
            val _result: ArrayList<AppResponse> = ArrayList<AppResponse>()
            // Each step advances one row and returns false after the last one.
            while (_stmt.step()) {
                val _item: AppResponse
                val _tmpId: String
                // id and key are read without isNull checks, so every matching row must hold both.
                _tmpId = _stmt.getText(_columnIndexOfId)
                val _tmpKey: String
                _tmpKey = _stmt.getText(_columnIndexOfKey)
                val _tmpDisplayName: String?
                if (_stmt.isNull(_columnIndexOfDisplayName)) {
                    _tmpDisplayName = null
                } else {
                    _tmpDisplayName = _stmt.getText(_columnIndexOfDisplayName)
                }
                val _tmpSlug: String?
                if (_stmt.isNull(_columnIndexOfSlug)) {
                    _tmpSlug = null
                } else {
                    _tmpSlug = _stmt.getText(_columnIndexOfSlug)
                }
                val _tmpTypeName: String?
                if (_stmt.isNull(_columnIndexOfTypeName)) {
                    _tmpTypeName = null
                } else {
                    _tmpTypeName = _stmt.getText(_columnIndexOfTypeName)
                }
                val _tmpActive: Boolean
                val _tmp: Int
                // Rows passing the WHERE filter compare equal to 1, so this yields true for them.
                // The nonzero test maps any stored integer to a Boolean.
                _tmp = _stmt.getLong(_columnIndexOfActive).toInt()
                _tmpActive = _tmp != 0
                val _tmpSenderId: String?
                if (_stmt.isNull(_columnIndexOfSenderId)) {
                    _tmpSenderId = null
                } else {
                    _tmpSenderId = _stmt.getText(_columnIndexOfSenderId)
                }
                val _tmpSenderSlug: String?
                if (_stmt.isNull(_columnIndexOfSenderSlug)) {
                    _tmpSenderSlug = null
                } else {
                    _tmpSenderSlug = _stmt.getText(_columnIndexOfSenderSlug)
                }
                val _tmpSenderType: String?
                if (_stmt.isNull(_columnIndexOfSenderType)) {
                    _tmpSenderType = null
                } else {
                    _tmpSenderType = _stmt.getText(_columnIndexOfSenderType)
                }
                val _tmpSenderName: String?
                if (_stmt.isNull(_columnIndexOfSenderName)) {
                    _tmpSenderName = null
                } else {
                    _tmpSenderName = _stmt.getText(_columnIndexOfSenderName)
                }
                val _tmpRootFolderId: String?
                if (_stmt.isNull(_columnIndexOfRootFolderId)) {
                    _tmpRootFolderId = null
                } else {
                    _tmpRootFolderId = _stmt.getText(_columnIndexOfRootFolderId)
                }
                val _tmpPermissions: String?
                if (_stmt.isNull(_columnIndexOfPermissions)) {
                    _tmpPermissions = null
                } else {
                    _tmpPermissions = _stmt.getText(_columnIndexOfPermissions)
                }
                // Permissions and settings go to the converters as raw text or null and come back
                // as non-null AppPermissionResponse and AppSettingsResponse objects, so each
                // converter must handle a missing column.
                val _tmp_1: AppPermissionResponse = dao.converters.toAppPermissionResponse(_tmpPermissions)
                val _tmpGroup: String?
                if (_stmt.isNull(_columnIndexOfGroup)) {
                    _tmpGroup = null
                } else {
                    _tmpGroup = _stmt.getText(_columnIndexOfGroup)
                }
                val _tmpSettings: String?
                if (_stmt.isNull(_columnIndexOfSettings)) {
                    _tmpSettings = null
                } else {
                    _tmpSettings = _stmt.getText(_columnIndexOfSettings)
                }
                val _tmp_2: AppSettingsResponse = dao.converters.toAppSettingsResponse(_tmpSettings)
                val _tmpDefaultLanguage: String?
                if (_stmt.isNull(_columnIndexOfDefaultLanguage)) {
                    _tmpDefaultLanguage = null
                } else {
                    _tmpDefaultLanguage = _stmt.getText(_columnIndexOfDefaultLanguage)
                }
                // Constructor arguments are positional. The converted permissions and settings
                // fill the twelfth and fourteenth slots, and the order must follow AppResponse's
                // parameter list.
                _item =
                    AppResponse(
                        _tmpId,
                        _tmpKey,
                        _tmpDisplayName,
                        _tmpSlug,
                        _tmpTypeName,
                        _tmpActive,
                        _tmpSenderId,
                        _tmpSenderSlug,
                        _tmpSenderType,
                        _tmpSenderName,
                        _tmpRootFolderId,
                        _tmp_1,
                        _tmpGroup,
                        _tmp_2,
                        _tmpDefaultLanguage
                    )
                _result.add(_item)
            }
            return _result
        } finally {
            // Runs after the return value is produced or after any throw, releasing the prepared
            // statement.
            _stmt.close()
        }
    }
}
