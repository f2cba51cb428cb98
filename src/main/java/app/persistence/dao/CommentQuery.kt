/*
 * Reads one comment row, or only its like count, by id on a connection handed in by the caller,
 * with the query chosen by kind. Both full-row branches look up every column index by name first,
 * step once, and build a CommentEntity field by field. Along the way integer flags become
 * Booleans, the stored type name becomes TargetTypeEnum, and JSON text becomes response objects
 * through the dao's converters. When no row matches, one branch throws and the other yields null.
 * Any other kind falls past the when into a one-column query whose result must exist and convert
 * to a non-null value.
 */
package app.persistence.dao

import app.data.CommentEntity
import com.quaranix.messenger.android.io.model.receive.LikeCountResponse
import app.model.response.PermissionsResponse
import com.quaranix.messenger.android.io.model.receive.TargetTypeEnum
import androidx.room.util.getColumnIndexOrThrow

// kind 0: comment by id (row required), 1: comment by id or null, otherwise: its like count only
internal class CommentQuery(
    private  val commentId: String,
    private val dao: AttachmentDao,
    private val kind: Int

) : Function1<androidx.sqlite.SQLiteConnection, Any?> {

    /**
     * The result comes back as Any? and may be a CommentEntity, null or a LikeCountResponse, so
     * callers must cast to whatever their kind produces.
     */
    override fun invoke(connection: androidx.sqlite.SQLiteConnection): Any? {

        // The when has no else branch, so a kind of 2 or -1 matches nothing here and runs the
        // like-count query after it.
        when (kind) {
            0 -> {

                // SELECT * leaves the column order to the table, which is why each index below is
                // looked up by name rather than assumed.
                val ____sql = "SELECT * FROM comment WHERE id = ?"
                // use closes the prepared statement when the block ends, also when a column
                // lookup, a valueOf or the empty-row error throws, and the block's last value
                // becomes the result.
                return connection.prepare(____sql).use { _stmt ->
                    var _argIndex: Int = 1
                    // SQLite parameters are numbered from 1, so the single ? takes the id at
                    // position 1.
                    _stmt.bindText(_argIndex, commentId)
                    // Each lookup throws if the named column is absent, so a schema that lost or
                    // renamed a column fails here, before any row is read.
                    val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
                    val _columnIndexOfTargetId: Int = getColumnIndexOrThrow(_stmt, "targetId")
                    // The target type is stored under targetTypeName, a column name that differs
                    // from the entity field targetType it fills.
                    val _columnIndexOfTargetType: Int = getColumnIndexOrThrow(_stmt, "targetTypeName")
                    val _columnIndexOfSenderId: Int = getColumnIndexOrThrow(_stmt, "senderId")
                    val _columnIndexOfCreated: Int = getColumnIndexOrThrow(_stmt, "created")
                    val _columnIndexOfModified: Int = getColumnIndexOrThrow(_stmt, "modified")
                    val _columnIndexOfMessage: Int = getColumnIndexOrThrow(_stmt, "message")
                    val _columnIndexOfEdited: Int = getColumnIndexOrThrow(_stmt, "edited")
                    val _columnIndexOfRemoved: Int = getColumnIndexOrThrow(_stmt, "removed")
                    val _columnIndexOfIsReported: Int = getColumnIndexOrThrow(_stmt, "isReported")
                    val _columnIndexOfPermissions: Int = getColumnIndexOrThrow(_stmt, "permissions")
                    val _columnIndexOfSubCommentCount: Int = getColumnIndexOrThrow(_stmt, "subCommentCount")
                    val _columnIndexOfLikeCountResponse: Int = getColumnIndexOrThrow(_stmt, "likeCountResponse")
                    val _columnIndexOfSubscriptionToken: Int = getColumnIndexOrThrow(_stmt, "subscriptionToken")
                    val _columnIndexOfParentId: Int = getColumnIndexOrThrow(_stmt, "parentId")
                    val _columnIndexOfSubscribedForNotifications: Int =
                        getColumnIndexOrThrow(_stmt, "subscribedForNotifications")
                    val _columnIndexOfTranslatedMessage: Int = getColumnIndexOrThrow(_stmt, "translatedMessage")
                    val _columnIndexOfIsTranslationDisplayed: Int =
                        getColumnIndexOrThrow(_stmt, "isTranslationDisplayed")
                    // These nineteen lookups match the nineteen constructor arguments below one to
                    // one, so adding a field to the entity needs both a lookup here and a read in
                    // the row block.
                    val _columnIndexOfIsTranslatable: Int = getColumnIndexOrThrow(_stmt, "isTranslatable")
                    val _result: CommentEntity
                    // step moves to the first matching row and returns false when there is none;
                    // only that first row is mapped, and any further rows are never read.
                    if (_stmt.step()) {
                        val _tmpId: String
                        // id is typed String, not String?, so it is read directly with no isNull
                        // check, unlike the nullable text columns that follow.
                        _tmpId = _stmt.getText(_columnIndexOfId)
                        // Each nullable column is tested with isNull before reading, so a NULL
                        // cell maps to null in the entity instead of going through getText.
                        val _tmpTargetId: String?
                        if (_stmt.isNull(_columnIndexOfTargetId)) {
                            _tmpTargetId = null
                        } else {
                            _tmpTargetId = _stmt.getText(_columnIndexOfTargetId)
                        }
                        val _tmpTargetType: TargetTypeEnum?
                        val _tmp: String?
                        if (_stmt.isNull(_columnIndexOfTargetType)) {
                            _tmp = null
                        } else {
                            _tmp = _stmt.getText(_columnIndexOfTargetType)
                        }
                        _tmpTargetType = if (_tmp != null) {
                            // The stored text must match a TargetTypeEnum constant name exactly,
                            // since valueOf is case-sensitive; any other text throws
                            // IllegalArgumentException, which aborts the whole read.
                            TargetTypeEnum.valueOf(_tmp)
                        } else {
                            // A NULL targetTypeName is not an error: the field is simply left
                            // null.
                            null
                        }
                        val _tmpSenderId: String?
                        if (_stmt.isNull(_columnIndexOfSenderId)) {
                            _tmpSenderId = null
                        } else {
                            _tmpSenderId = _stmt.getText(_columnIndexOfSenderId)
                        }
                        val _tmpCreated: Long
                        // created and modified are typed Long, so they are read with getLong and
                        // no isNull check.
                        _tmpCreated = _stmt.getLong(_columnIndexOfCreated)
                        val _tmpModified: Long
                        _tmpModified = _stmt.getLong(_columnIndexOfModified)
                        val _tmpMessage: String?
                        if (_stmt.isNull(_columnIndexOfMessage)) {
                            _tmpMessage = null
                        } else {
                            _tmpMessage = _stmt.getText(_columnIndexOfMessage)
                        }
                        val _tmpEdited: Boolean?
                        val _tmp_1: Int?
                        if (_stmt.isNull(_columnIndexOfEdited)) {
                            _tmp_1 = null
                        } else {
                            // The Long is narrowed with toInt before the zero test, so only its
                            // low 32 bits count: 4294967296 narrows to 0 and would read as false.
                            _tmp_1 = _stmt.getLong(_columnIndexOfEdited).toInt()
                        }
                        // This is a three-way flag: NULL stays null, 0 gives false and any other
                        // value gives true, so a stored 1 and a stored 5 both read as true.
                        _tmpEdited = if (_tmp_1 == null) null else _tmp_1 != 0
                        val _tmpRemoved: Boolean
                        val _tmp_2: Int
                        // removed is a non-null Boolean, so the column is read without isNull; 0
                        // maps to false and anything else to true.
                        _tmp_2 = _stmt.getLong(_columnIndexOfRemoved).toInt()
                        _tmpRemoved = _tmp_2 != 0
                        val _tmpIsReported: Boolean?
                        val _tmp_3: Int?
                        if (_stmt.isNull(_columnIndexOfIsReported)) {
                            _tmp_3 = null
                        } else {
                            _tmp_3 = _stmt.getLong(_columnIndexOfIsReported).toInt()
                        }
                        // isReported uses the same three-way mapping as edited, which keeps null
                        // distinct from false.
                        _tmpIsReported = if (_tmp_3 == null) null else _tmp_3 != 0
                        val _tmpPermissions: PermissionsResponse?
                        val _tmp_4: String?
                        if (_stmt.isNull(_columnIndexOfPermissions)) {
                            _tmp_4 = null
                        } else {
                            _tmp_4 = _stmt.getText(_columnIndexOfPermissions)
                        }
                        // Permissions are stored as JSON text, and the raw string, or null for a
                        // NULL cell, goes to the dao's shared converters to build the
                        // PermissionsResponse.
                        _tmpPermissions = dao.converters.permissionsFromJson(_tmp_4)
                        val _tmpSubCommentCount: Int?
                        if (_stmt.isNull(_columnIndexOfSubCommentCount)) {
                            _tmpSubCommentCount = null
                        } else {
                            // subCommentCount keeps NULL as null, so an unknown count stays
                            // separate from a count of 0.
                            _tmpSubCommentCount = _stmt.getLong(_columnIndexOfSubCommentCount).toInt()
                        }
                        val _tmpLikeCountResponse: LikeCountResponse?
                        val _tmp_5: String?
                        if (_stmt.isNull(_columnIndexOfLikeCountResponse)) {
                            _tmp_5 = null
                        } else {
                            _tmp_5 = _stmt.getText(_columnIndexOfLikeCountResponse)
                        }
                        // Like permissions, the like count is parsed from JSON by the same
                        // converters instance the last branch uses.
                        _tmpLikeCountResponse = dao.converters.likeCountFromJson(_tmp_5)
                        val _tmpSubscriptionToken: String?
                        if (_stmt.isNull(_columnIndexOfSubscriptionToken)) {
                            _tmpSubscriptionToken = null
                        } else {
                            _tmpSubscriptionToken = _stmt.getText(_columnIndexOfSubscriptionToken)
                        }
                        val _tmpParentId: String?
                        if (_stmt.isNull(_columnIndexOfParentId)) {
                            _tmpParentId = null
                        } else {
                            // parentId is nullable text and is copied as it is, with no lookup of
                            // the parent row.
                            _tmpParentId = _stmt.getText(_columnIndexOfParentId)
                        }
                        val _tmpIsSubscribedForNotifications: Boolean
                        val _tmp_6: Int
                        // The column is subscribedForNotifications while the entity field is
                        // isSubscribedForNotifications; it is a non-null flag read like removed.
                        _tmp_6 = _stmt.getLong(_columnIndexOfSubscribedForNotifications).toInt()
                        _tmpIsSubscribedForNotifications = _tmp_6 != 0
                        val _tmpTranslatedMessage: String?
                        if (_stmt.isNull(_columnIndexOfTranslatedMessage)) {
                            _tmpTranslatedMessage = null
                        } else {
                            _tmpTranslatedMessage = _stmt.getText(_columnIndexOfTranslatedMessage)
                        }
                        val _tmpIsTranslationDisplayed: Boolean
                        val _tmp_7: Int
                        // isTranslationDisplayed and isTranslatable are also non-null flags with
                        // no isNull test: zero is false and every other value is true.
                        _tmp_7 = _stmt.getLong(_columnIndexOfIsTranslationDisplayed).toInt()
                        _tmpIsTranslationDisplayed = _tmp_7 != 0
                        val _tmpIsTranslatable: Boolean
                        val _tmp_8: Int
                        _tmp_8 = _stmt.getLong(_columnIndexOfIsTranslatable).toInt()
                        _tmpIsTranslatable = _tmp_8 != 0
                        // Named arguments bind each value to its field, so a change in the order
                        // of CommentEntity's parameters would not shift values between fields.
                        _result = CommentEntity(
                            id = _tmpId,
                            targetId = _tmpTargetId,
                            targetType = _tmpTargetType,
                            senderId = _tmpSenderId,
                            created = _tmpCreated,
                            modified = _tmpModified,
                            message = _tmpMessage,
                            edited = _tmpEdited,
                            removed = _tmpRemoved,
                            isReported = _tmpIsReported,
                            permissions = _tmpPermissions,
                            subCommentCount = _tmpSubCommentCount,
                            likeCountResponse = _tmpLikeCountResponse,
                            subscriptionToken = _tmpSubscriptionToken,
                            parentId = _tmpParentId,
                            isSubscribedForNotifications = _tmpIsSubscribedForNotifications,
                            translatedMessage = _tmpTranslatedMessage,
                            isTranslationDisplayed = _tmpIsTranslationDisplayed,
                            isTranslatable = _tmpIsTranslatable,
                        )
                    } else {
                        // For kind 0 a missing row is an error: error throws IllegalStateException
                        // with this message, and use still closes the statement.
                        error(
                            "The query result was empty, but expected a single row to return a NON-NULL object of type <com.quaranix.messenger.android.io.persistence.`data`.Comment>.",
                        )
                    }
                    // This value is returned by use and then by invoke, and is reached only when a
                    // row was found.
                    _result
                }


            }

            // Kind 1 repeats the kind 0 query and mapping line for line, so any change to a column
            // or field has to be made in both branches.
            1->{
                val _sql: String = "SELECT * FROM comment WHERE id = ?"
                return connection.prepare(_sql).use { _stmt ->
                    var _argIndex: Int = 1
                    _stmt.bindText(_argIndex, commentId)
                    // The indexes are again looked up by name before stepping, with the same throw
                    // on a missing column.
                    val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
                    val _columnIndexOfTargetId: Int = getColumnIndexOrThrow(_stmt, "targetId")
                    val _columnIndexOfTargetType: Int = getColumnIndexOrThrow(_stmt, "targetTypeName")
                    val _columnIndexOfSenderId: Int = getColumnIndexOrThrow(_stmt, "senderId")
                    val _columnIndexOfCreated: Int = getColumnIndexOrThrow(_stmt, "created")
                    val _columnIndexOfModified: Int = getColumnIndexOrThrow(_stmt, "modified")
                    val _columnIndexOfMessage: Int = getColumnIndexOrThrow(_stmt, "message")
                    val _columnIndexOfEdited: Int = getColumnIndexOrThrow(_stmt, "edited")
                    val _columnIndexOfRemoved: Int = getColumnIndexOrThrow(_stmt, "removed")
                    val _columnIndexOfIsReported: Int = getColumnIndexOrThrow(_stmt, "isReported")
                    val _columnIndexOfPermissions: Int = getColumnIndexOrThrow(_stmt, "permissions")
                    val _columnIndexOfSubCommentCount: Int = getColumnIndexOrThrow(_stmt, "subCommentCount")
                    val _columnIndexOfLikeCountResponse: Int = getColumnIndexOrThrow(_stmt, "likeCountResponse")
                    val _columnIndexOfSubscriptionToken: Int = getColumnIndexOrThrow(_stmt, "subscriptionToken")
                    val _columnIndexOfParentId: Int = getColumnIndexOrThrow(_stmt, "parentId")
                    val _columnIndexOfSubscribedForNotifications: Int =
                        getColumnIndexOrThrow(_stmt, "subscribedForNotifications")
                    val _columnIndexOfTranslatedMessage: Int = getColumnIndexOrThrow(_stmt, "translatedMessage")
                    val _columnIndexOfIsTranslationDisplayed: Int =
                        getColumnIndexOrThrow(_stmt, "isTranslationDisplayed")
                    val _columnIndexOfIsTranslatable: Int = getColumnIndexOrThrow(_stmt, "isTranslatable")
                    // The result is declared nullable here, unlike in kind 0, because this branch
                    // gives null when no row matches.
                    val _result: CommentEntity?
                    if (_stmt.step()) {
                        val _tmpId: String
                        _tmpId = _stmt.getText(_columnIndexOfId)
                        val _tmpTargetId: String?
                        if (_stmt.isNull(_columnIndexOfTargetId)) {
                            _tmpTargetId = null
                        } else {
                            _tmpTargetId = _stmt.getText(_columnIndexOfTargetId)
                        }
                        val _tmpTargetType: TargetTypeEnum?
                        val _tmp: String?
                        if (_stmt.isNull(_columnIndexOfTargetType)) {
                            _tmp = null
                        } else {
                            _tmp = _stmt.getText(_columnIndexOfTargetType)
                        }
                        _tmpTargetType = if (_tmp != null) {
                            // valueOf can still throw on unknown text, so this branch yields null
                            // only for a missing row, not for a bad type name.
                            TargetTypeEnum.valueOf(_tmp)
                        } else {
                            null
                        }
                        val _tmpSenderId: String?
                        if (_stmt.isNull(_columnIndexOfSenderId)) {
                            _tmpSenderId = null
                        } else {
                            _tmpSenderId = _stmt.getText(_columnIndexOfSenderId)
                        }
                        val _tmpCreated: Long
                        _tmpCreated = _stmt.getLong(_columnIndexOfCreated)
                        val _tmpModified: Long
                        _tmpModified = _stmt.getLong(_columnIndexOfModified)
                        val _tmpMessage: String?
                        if (_stmt.isNull(_columnIndexOfMessage)) {
                            _tmpMessage = null
                        } else {
                            _tmpMessage = _stmt.getText(_columnIndexOfMessage)
                        }
                        val _tmpEdited: Boolean?
                        val _tmp_1: Int?
                        if (_stmt.isNull(_columnIndexOfEdited)) {
                            _tmp_1 = null
                        } else {
                            _tmp_1 = _stmt.getLong(_columnIndexOfEdited).toInt()
                        }
                        _tmpEdited = if (_tmp_1 == null) null else _tmp_1 != 0
                        val _tmpRemoved: Boolean
                        val _tmp_2: Int
                        _tmp_2 = _stmt.getLong(_columnIndexOfRemoved).toInt()
                        _tmpRemoved = _tmp_2 != 0
                        val _tmpIsReported: Boolean?
                        val _tmp_3: Int?
                        if (_stmt.isNull(_columnIndexOfIsReported)) {
                            _tmp_3 = null
                        } else {
                            _tmp_3 = _stmt.getLong(_columnIndexOfIsReported).toInt()
                        }
                        _tmpIsReported = if (_tmp_3 == null) null else _tmp_3 != 0
                        val _tmpPermissions: PermissionsResponse?
                        val _tmp_4: String?
                        if (_stmt.isNull(_columnIndexOfPermissions)) {
                            _tmp_4 = null
                        } else {
                            _tmp_4 = _stmt.getText(_columnIndexOfPermissions)
                        }
                        _tmpPermissions = dao.converters.permissionsFromJson(_tmp_4)
                        val _tmpSubCommentCount: Int?
                        if (_stmt.isNull(_columnIndexOfSubCommentCount)) {
                            _tmpSubCommentCount = null
                        } else {
                            _tmpSubCommentCount = _stmt.getLong(_columnIndexOfSubCommentCount).toInt()
                        }
                        val _tmpLikeCountResponse: LikeCountResponse?
                        val _tmp_5: String?
                        if (_stmt.isNull(_columnIndexOfLikeCountResponse)) {
                            _tmp_5 = null
                        } else {
                            _tmp_5 = _stmt.getText(_columnIndexOfLikeCountResponse)
                        }
                        _tmpLikeCountResponse = dao.converters.likeCountFromJson(_tmp_5)
                        val _tmpSubscriptionToken: String?
                        if (_stmt.isNull(_columnIndexOfSubscriptionToken)) {
                            _tmpSubscriptionToken = null
                        } else {
                            _tmpSubscriptionToken = _stmt.getText(_columnIndexOfSubscriptionToken)
                        }
                        val _tmpParentId: String?
                        if (_stmt.isNull(_columnIndexOfParentId)) {
                            _tmpParentId = null
                        } else {
                            _tmpParentId = _stmt.getText(_columnIndexOfParentId)
                        }
                        // The non-null Boolean columns in this branch are read with getLong and no
                        // isNull test, just as in kind 0.
                        val _tmpIsSubscribedForNotifications: Boolean
                        val _tmp_6: Int
                        _tmp_6 = _stmt.getLong(_columnIndexOfSubscribedForNotifications).toInt()
                        _tmpIsSubscribedForNotifications = _tmp_6 != 0
                        val _tmpTranslatedMessage: String?
                        if (_stmt.isNull(_columnIndexOfTranslatedMessage)) {
                            _tmpTranslatedMessage = null
                        } else {
                            _tmpTranslatedMessage = _stmt.getText(_columnIndexOfTranslatedMessage)
                        }
                        val _tmpIsTranslationDisplayed: Boolean
                        val _tmp_7: Int
                        _tmp_7 = _stmt.getLong(_columnIndexOfIsTranslationDisplayed).toInt()
                        _tmpIsTranslationDisplayed = _tmp_7 != 0
                        val _tmpIsTranslatable: Boolean
                        val _tmp_8: Int
                        _tmp_8 = _stmt.getLong(_columnIndexOfIsTranslatable).toInt()
                        _tmpIsTranslatable = _tmp_8 != 0
                        _result = CommentEntity(
                            id = _tmpId,
                            targetId = _tmpTargetId,
                            targetType = _tmpTargetType,
                            senderId = _tmpSenderId,
                            created = _tmpCreated,
                            modified = _tmpModified,
                            message = _tmpMessage,
                            edited = _tmpEdited,
                            removed = _tmpRemoved,
                            isReported = _tmpIsReported,
                            permissions = _tmpPermissions,
                            subCommentCount = _tmpSubCommentCount,
                            likeCountResponse = _tmpLikeCountResponse,
                            subscriptionToken = _tmpSubscriptionToken,
                            parentId = _tmpParentId,
                            isSubscribedForNotifications = _tmpIsSubscribedForNotifications,
                            translatedMessage = _tmpTranslatedMessage,
                            isTranslationDisplayed = _tmpIsTranslationDisplayed,
                            isTranslatable = _tmpIsTranslatable,
                        )
                    } else {
                        // When no row matches, the caller gets null instead of an exception, which
                        // is the only behavioural difference from kind 0.
                        _result = null
                    }
                    _result

                }


            }
        }

                    // This is reached for every kind other than 0 and 1. Selecting only
                    // likeCountResponse puts the single result column at index 0, so no name
                    // lookup is needed.
                    val _sql: String = "SELECT likeCountResponse FROM comment WHERE id = ?"
            // As in the other branches, use closes the statement whether this block returns or
            // throws.
            return connection.prepare(_sql).use { _stmt ->
                    var _argIndex: Int = 1
                    _stmt.bindText(_argIndex, commentId)
                    val _result: LikeCountResponse
                    // Two separate failures follow: no row exists for the id, or the row's stored
                    // JSON converts to null.
                    if (_stmt.step()) {
                        val _tmp: LikeCountResponse?
                        val _tmp_1: String?
                        if (_stmt.isNull(0)) {
                            _tmp_1 = null
                        } else {
                            _tmp_1 = _stmt.getText(0)
                        }
                        // The result type is non-null, so a null from likeCountFromJson is
                        // rejected below rather than returned.
                        _tmp = dao.converters.likeCountFromJson(_tmp_1)
                        if (_tmp != null) {
                            _result = _tmp
                        } else {
                            // Whenever likeCountFromJson returns null for the stored text, this
                            // throws IllegalStateException.
                            error(
                                "Expected NON-NULL 'com.quaranix.messenger.android.io.model.receive.LikeCountResponse', but it was NULL.",
                            )
                        }
                    } else {
                        // When no row exists for the id, this throws IllegalStateException as in
                        // kind 0, and the statement is still closed by use.
                        error(
                            "The query result was empty, but expected a single row to return a NON-NULL object of type <com.quaranix.messenger.android.io.model.receive.LikeCountResponse>.",
                        )
                    }

                    // The value is returned as Any?, and the caller casts it back to
                    // LikeCountResponse.
                    _result
                }

    }

}
