/*
 * Turns the rows of a Room query into result objects, picking the mapping by queryKind: kinds 0, 1
 * and 2 build CommentWithBlog values, and every other kind builds ItemUpdateResult values from
 * timeline rows. Each branch reads the cursor twice. The first pass gathers row ids as keys of an
 * ArrayMap. The statement is then reset, and the DAO helper loads related attachments (and, for
 * timeline rows, permissions) into those maps. The second pass builds one object per row and looks
 * up its related data by id. Text columns holding structured values pass through the helper's
 * converters.
 */
package app.persistence.dao

import androidx.collection.ArrayMap
import app.persistence.BaseDao
import app.coroutines.CommentWithBlog
import app.data.Attachment2
import app.data.BlogInfo
import app.data.CommentEntity
import app.data.ItemEntity
import app.data.ItemUpdateResult
import app.data.TimelineItem
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import app.db.CursorQuery
import app.db.SqlStatement
import androidx.room.driver.SupportSQLiteConnection
import androidx.room.util.getColumnIndex
import app.model.response.ImageUrls
import com.quaranix.messenger.android.io.model.receive.LikeCountResponse
import app.model.response.PermissionsResponse
import com.quaranix.messenger.android.io.model.receive.SenderItemResponse
import com.quaranix.messenger.android.io.model.receive.TargetTypeEnum
import com.quaranix.messenger.android.io.model.receive.TimelineItemType

// Row converter shared by the comment queries (kinds 0-2) and the timeline query (any other kind).
class TimelineItemsQuery(
    sourceQuery: RoomSQLiteQuery,
    val daoHelper: BaseDao<*>,
    val relationKey: SupportSQLiteConnection,
    database: RoomDatabase,
    tableNames: Array<String>,
    val queryKind: Int,
) : CursorQuery(database, sourceQuery, true, tableNames) {
    /**
     * Returns one object per cursor row, in cursor order. The element type depends on queryKind,
     * so a caller must know which kind it built the query with before casting the elements. Every
     * branch walks the cursor twice, so the statement has to be reset between the passes.
     */
    override fun mapRows(statement: SqlStatement): ArrayList<Any> {
        // Kinds 0, 1 and 2 produce the same CommentWithBlog shape. They differ only in how columns
        // are found: kinds 0 and 2 use fixed positions 0 to 28, and kind 1 looks columns up by
        // prefixed name. Any other value, including a negative one, takes the timeline branch.
        when (queryKind) {
            0 -> {
                // The cursor moves between rows and answers the null checks, while string values
                // are read through the statement itself.
                val tmpCursor = statement.cursor
                // The cast throws ClassCastException unless the helper is an AttachmentDao, which
                // supplies both loadAttachments and the converters used below.
                val _helper = daoHelper as AttachmentDao
                // Collect the parent keys first so the related rows can be loaded in one pass.
                val _collectionItems = ArrayMap<String, MutableList<Attachment2>>(0)
                // First pass: column 0 holds the comment id in this layout and is read as a
                // non-null string key.
                while (tmpCursor.moveToNext()) {
                    val _tmpKey = statement.getString(0)
                    // The containsKey guard keeps one list per distinct id. For ids a, b, a the
                    // map ends with two keys, and both rows with id a later receive the same list
                    // instance.
                    if (!_collectionItems.containsKey(_tmpKey)) {
                        _collectionItems.put(_tmpKey, ArrayList())
                    }
                }
                // The second loop starts with moveToNext again, so the cursor has to be back
                // before the first row at this point.
                statement.reset()
                // loadAttachments gets this same map, keyed by comment id. The second pass reads
                // the lists back out of it, so whatever the helper puts into a list is what that
                // row's CommentWithBlog carries.
                _helper.loadAttachments(relationKey, _collectionItems)
                // The converters turn stored text (target type, permissions, like counts, image
                // urls) into typed values. A NULL column reaches them as null rather than being
                // skipped.
                val _converters = _helper.converters
                val _result = ArrayList<Any>()
                while (tmpCursor.moveToNext()) {
                    val _tmpId: String
                    // The id at column 0 is read with no null check, so this layout needs a
                    // non-null id in every row.
                    _tmpId = statement.getString(0)
                    val _tmpTargetId: String?
                    if (tmpCursor.isNull(1)) {
                        _tmpTargetId = null
                    } else {
                        _tmpTargetId = statement.getString(1)
                    }
                    val _tmpTargetType: TargetTypeEnum?
                    val _tmp: String?
                    if (tmpCursor.isNull(2)) {
                        _tmp = null
                    } else {
                        _tmp = statement.getString(2)
                    }
                    // The target type is stored as text in column 2. The converter receives null
                    // when that column is NULL and decides what it becomes.
                    _tmpTargetType = _converters.toTargetTypeEnum(_tmp)
                    val _tmpSenderId: String?
                    if (tmpCursor.isNull(3)) {
                        _tmpSenderId = null
                    } else {
                        _tmpSenderId = statement.getString(3)
                    }
                    val _tmpCreated: Long
                    // Created and modified at columns 4 and 5 are read as plain longs, with no
                    // isNull check.
                    _tmpCreated = tmpCursor.getLong(4)
                    val _tmpModified: Long
                    _tmpModified = tmpCursor.getLong(5)
                    val _tmpMessage: String?
                    if (tmpCursor.isNull(6)) {
                        _tmpMessage = null
                    } else {
                        _tmpMessage = statement.getString(6)
                    }
                    val _tmpEdited: Boolean?
                    val _tmp_1: Int?
                    if (tmpCursor.isNull(7)) {
                        _tmp_1 = null
                    } else {
                        _tmp_1 = tmpCursor.getLong(7).toInt()
                    }
                    // Nullable flags keep three states: NULL stays null, 0 becomes false, and any
                    // other number becomes true. For example, 1 and 2 both read as true.
                    _tmpEdited = _tmp_1?.let { it != 0 }
                    val _tmpRemoved: Boolean
                    // Removed at column 8 is non-nullable and is compared with zero directly, so a
                    // NULL here is not treated as a separate state.
                    _tmpRemoved = tmpCursor.getLong(8).toInt() != 0
                    val _tmpIsReported: Boolean?
                    val _tmp_2: Int?
                    if (tmpCursor.isNull(9)) {
                        _tmp_2 = null
                    } else {
                        _tmp_2 = tmpCursor.getLong(9).toInt()
                    }
                    // isReported at column 9 uses the same three-state mapping as edited.
                    _tmpIsReported = _tmp_2?.let { it != 0 }
                    val _tmpPermissions: PermissionsResponse?
                    val _tmp_3: String?
                    if (tmpCursor.isNull(10)) {
                        _tmp_3 = null
                    } else {
                        _tmp_3 = statement.getString(10)
                    }
                    // The permissions JSON is handed to the converter even when null, so the
                    // converter decides what a missing value becomes.
                    _tmpPermissions = _converters.toPermissions(_tmp_3)
                    val _tmpSubCommentCount: Int?
                    if (tmpCursor.isNull(11)) {
                        _tmpSubCommentCount = null
                    } else {
                        // The sub-comment count stays null for a NULL column 11, which is distinct
                        // from a stored count of 0.
                        _tmpSubCommentCount = tmpCursor.getLong(11).toInt()
                    }
                    val _tmpLikeCountResponse: LikeCountResponse?
                    val _tmp_4: String?
                    if (tmpCursor.isNull(12)) {
                        _tmp_4 = null
                    } else {
                        _tmp_4 = statement.getString(12)
                    }
                    // The like-count text at column 12 is converted the same way as permissions,
                    // and null is also passed through.
                    _tmpLikeCountResponse = _converters.toLikeCountResponse(_tmp_4)
                    val _tmpSubscriptionToken: String?
                    if (tmpCursor.isNull(13)) {
                        _tmpSubscriptionToken = null
                    } else {
                        _tmpSubscriptionToken = statement.getString(13)
                    }
                    val _tmpSubscribedForNotifications: Boolean
                    // Columns 14, 16 and 17 are non-null flags: any nonzero value reads as true.
                    _tmpSubscribedForNotifications = tmpCursor.getLong(14).toInt() != 0
                    val _tmpTranslatedMessage: String?
                    if (tmpCursor.isNull(15)) {
                        _tmpTranslatedMessage = null
                    } else {
                        _tmpTranslatedMessage = statement.getString(15)
                    }
                    val _tmpIsTranslationDisplayed: Boolean
                    _tmpIsTranslationDisplayed = tmpCursor.getLong(16).toInt() != 0
                    val _tmpIsTranslatable: Boolean
                    _tmpIsTranslatable = tmpCursor.getLong(17).toInt() != 0
                    // CommentEntity takes 19 positional arguments, so their order must match its
                    // constructor. This mapper always passes null as the fifteenth and reads no
                    // column for it.
                    val _tmpComment = CommentEntity(
                        _tmpId,
                        _tmpTargetId,
                        _tmpTargetType,
                        _tmpSenderId,
                        _tmpCreated,
                        _tmpModified,
                        _tmpMessage,
                        _tmpEdited,
                        _tmpRemoved,
                        _tmpIsReported,
                        _tmpPermissions,
                        _tmpSubCommentCount,
                        _tmpLikeCountResponse,
                        _tmpSubscriptionToken,
                        null,
                        _tmpSubscribedForNotifications,
                        _tmpTranslatedMessage,
                        _tmpIsTranslationDisplayed,
                        _tmpIsTranslatable
                    )
                    // The sender group sits in columns 18 to 28 and is null only when all eleven
                    // are NULL. If even one is set, a BlogInfo is built, and id (18), slug (19),
                    // created (20), modified (21) and senderIsPublic (25) are then read without
                    // null checks.
                    val _tmpSender: BlogInfo?
                    if (
                        tmpCursor.isNull(18) &&
                        tmpCursor.isNull(19) &&
                        tmpCursor.isNull(20) &&
                        tmpCursor.isNull(21) &&
                        tmpCursor.isNull(22) &&
                        tmpCursor.isNull(23) &&
                        tmpCursor.isNull(24) &&
                        tmpCursor.isNull(25) &&
                        tmpCursor.isNull(26) &&
                        tmpCursor.isNull(27) &&
                        tmpCursor.isNull(28)
                    ) {
                        _tmpSender = null
                    } else {
                        val _tmpId_1: String
                        // The sender id and slug are read as non-null strings once the group is
                        // known to be present.
                        _tmpId_1 = statement.getString(18)
                        val _tmpSlug: String
                        _tmpSlug = statement.getString(19)
                        val _tmpCreated_1: Long
                        // Sender timestamps at 20 and 21 are plain longs.
                        _tmpCreated_1 = tmpCursor.getLong(20)
                        val _tmpModified_1: Long
                        _tmpModified_1 = tmpCursor.getLong(21)
                        val _tmpDisplayName: String?
                        if (tmpCursor.isNull(22)) {
                            _tmpDisplayName = null
                        } else {
                            _tmpDisplayName = statement.getString(22)
                        }
                        val _tmpDisplayNameInitials: String?
                        if (tmpCursor.isNull(23)) {
                            _tmpDisplayNameInitials = null
                        } else {
                            _tmpDisplayNameInitials = statement.getString(23)
                        }
                        val _tmpColor: String?
                        if (tmpCursor.isNull(24)) {
                            _tmpColor = null
                        } else {
                            _tmpColor = statement.getString(24)
                        }
                        val _tmpSenderIsPublic: Boolean
                        // senderIsPublic at column 25 is a non-null flag: nonzero means true.
                        _tmpSenderIsPublic = tmpCursor.getLong(25).toInt() != 0
                        val _tmpImageUrls: ImageUrls
                        val _tmp_5: String?
                        if (tmpCursor.isNull(26)) {
                            _tmp_5 = null
                        } else {
                            _tmp_5 = statement.getString(26)
                        }
                        // The converter result is stored in a non-null ImageUrls, so toImageUrls
                        // yields a value even when column 26 is NULL and it receives null.
                        _tmpImageUrls = _converters.toImageUrls(_tmp_5)
                        val _tmpTypeName: String?
                        if (tmpCursor.isNull(27)) {
                            _tmpTypeName = null
                        } else {
                            _tmpTypeName = statement.getString(27)
                        }
                        val _tmpExternalWorkspaceMember: Boolean?
                        val _tmp_6: Int?
                        if (tmpCursor.isNull(28)) {
                            _tmp_6 = null
                        } else {
                            _tmp_6 = tmpCursor.getLong(28).toInt()
                        }
                        // externalWorkspaceMember at column 28 keeps the null/false/true mapping
                        // of the other nullable flags.
                        _tmpExternalWorkspaceMember = _tmp_6?.let { it != 0 }
                        // BlogInfo's positional arguments follow the column order 18 through 28.
                        _tmpSender = BlogInfo(
                            _tmpId_1,
                            _tmpSlug,
                            _tmpCreated_1,
                            _tmpModified_1,
                            _tmpDisplayName,
                            _tmpDisplayNameInitials,
                            _tmpColor,
                            _tmpSenderIsPublic,
                            _tmpImageUrls,
                            _tmpTypeName,
                            _tmpExternalWorkspaceMember
                        )
                    }
                    // Column 0 is read again to find this row's list. getValue throws
                    // NoSuchElementException for an absent key, but the first pass inserted every
                    // id. The cast to List<Nothing> is an unchecked generic cast that only fits
                    // the attachments parameter type.
                    val _tmpItem = _collectionItems.getValue(statement.getString(0)) as List<Nothing>
                    _result.add(
                        CommentWithBlog(
                            comment = _tmpComment,
                            sender = _tmpSender,
                            attachments = _tmpItem
                        )
                    )
                }
                // Rows come back in cursor order, and an empty cursor yields an empty list.
                return _result
            }

            // Same output as kind 0, but every column is located by name. The query may therefore
            // order its columns freely, as long as they carry the comment_ and sender_ prefixes
            // used here.
            1 -> {
                val cursor = statement.cursor
                val helper = daoHelper as AttachmentDao
                // Each index is resolved once, before both loops, and reused for every row.
                val commentIdIndex = getColumnIndex(statement, "comment_id")
                val commentTargetIdIndex = getColumnIndex(statement, "comment_targetId")
                val commentTargetTypeIndex = getColumnIndex(statement, "comment_targetTypeName")
                val commentSenderIdIndex = getColumnIndex(statement, "comment_senderId")
                val commentCreatedIndex = getColumnIndex(statement, "comment_created")
                val commentModifiedIndex = getColumnIndex(statement, "comment_modified")
                val commentMessageIndex = getColumnIndex(statement, "comment_message")
                val commentEditedIndex = getColumnIndex(statement, "comment_edited")
                val commentRemovedIndex = getColumnIndex(statement, "comment_removed")
                val commentIsReportedIndex = getColumnIndex(statement, "comment_isReported")
                val commentPermissionsIndex = getColumnIndex(statement, "comment_permissions")
                val commentSubCommentCountIndex =
                    getColumnIndex(statement, "comment_subCommentCount")
                val commentLikeCountIndex =
                    getColumnIndex(statement, "comment_likeCountResponse")
                val commentSubscriptionTokenIndex =
                    getColumnIndex(statement, "comment_subscriptionToken")
                val commentSubscribedForNotificationsIndex =
                    getColumnIndex(statement, "comment_subscribedForNotifications")
                val commentTranslatedMessageIndex =
                    getColumnIndex(statement, "comment_translatedMessage")
                val commentIsTranslationDisplayedIndex =
                    getColumnIndex(statement, "comment_isTranslationDisplayed")
                val commentIsTranslatableIndex =
                    getColumnIndex(statement, "comment_isTranslatable")
                // The sender group is located by its sender_ names. All eleven indices feed the
                // all-NULL test further down.
                val senderIdIndex = getColumnIndex(statement, "sender_id")
                val senderSlugIndex = getColumnIndex(statement, "sender_slug")
                val senderCreatedIndex = getColumnIndex(statement, "sender_created")
                val senderModifiedIndex = getColumnIndex(statement, "sender_modified")
                val senderDisplayNameIndex = getColumnIndex(statement, "sender_displayName")
                val senderDisplayNameInitialsIndex =
                    getColumnIndex(statement, "sender_displayNameInitials")
                val senderColorIndex = getColumnIndex(statement, "sender_color")
                val senderSenderIsPublicIndex = getColumnIndex(statement, "sender_senderIsPublic")
                val senderImageUrlsIndex = getColumnIndex(statement, "sender_imageUrls")
                val senderTypeNameIndex = getColumnIndex(statement, "sender_typeName")
                val senderExternalWorkspaceMemberIndex =
                    getColumnIndex(statement, "sender_externalWorkspaceMember")
                // One list per distinct comment id, as in kind 0, so rows that repeat an id share
                // a list.
                val collectionItems = ArrayMap<String, MutableList<Attachment2>>(0)
                while (cursor.moveToNext()) {
                    // let only passes the index through. The comment_id value is read as a
                    // non-null string key.
                    val commentItem = commentIdIndex.let { statement.getString(it) }
                    if (!collectionItems.containsKey(commentItem)) {
                        collectionItems.put(commentItem, ArrayList())
                    }
                }
                // The cursor has to be back before the first row because the next loop starts with
                // moveToNext.
                statement.reset()
                // The helper fills the attachments for the collected comment ids into the map that
                // the second loop reads from.
                helper.loadAttachments(relationKey, collectionItems)
                val converters = helper.converters
                val result = ArrayList<Any>()
                while (cursor.moveToNext()) {
                    // Values here are built inline with let and if expressions, but each column
                    // follows the same null rules as the matching column in kind 0.
                    val comment = commentIdIndex.let { statement.getString(it) }
                    val targetId = commentTargetIdIndex.let {
                        if (cursor.isNull(it)) {
                            null
                        } else {
                            statement.getString(it)
                        }
                    }
                    val targetTypeName = commentTargetTypeIndex.let {
                        if (cursor.isNull(it)) {
                            null
                        } else {
                            statement.getString(it)
                        }
                    }
                    // The target type text goes through the converter even when it is null.
                    val targetType = converters.toTargetTypeEnum(targetTypeName)
                    val senderId = commentSenderIdIndex.let {
                        if (cursor.isNull(it)) {
                            null
                        } else {
                            statement.getString(it)
                        }
                    }
                    // Created and modified are read by index with no null check.
                    val created = commentCreatedIndex.let { cursor.getLong(it) }
                    val modified = commentModifiedIndex.let { cursor.getLong(it) }
                    val message = commentMessageIndex.let {
                        if (cursor.isNull(it)) {
                            null
                        } else {
                            statement.getString(it)
                        }
                    }
                    // NULL gives null, 0 gives false, and anything else gives true. The second let
                    // runs only when the first one yields a non-null Int.
                    val edited =
                        commentEditedIndex.let { if (cursor.isNull(it)) null else cursor.getLong(it).toInt() }
                            ?.let { it != 0 }
                    // Removed is non-nullable and compared with zero directly.
                    val removed = commentRemovedIndex.let { cursor.getLong(it).toInt() != 0 }
                    val isReported = commentIsReportedIndex.let { if (cursor.isNull(it)) null else cursor.getLong(it).toInt() }
                        ?.let { it != 0 }
                    // The permissions text reaches the converter through let whether or not the
                    // column was NULL.
                    val permissions = commentPermissionsIndex.let {
                        if (cursor.isNull(it)) {
                            null
                        } else {
                            statement.getString(it)
                        }
                    }.let { converters.toPermissions(it) }
                    // The sub-comment count stays null for NULL, which keeps it apart from a
                    // stored 0.
                    val subCommentCount =
                        commentSubCommentCountIndex.let { if (cursor.isNull(it)) null else cursor.getLong(it).toInt() }
                    val likeResponseJson = commentLikeCountIndex.let {
                        if (cursor.isNull(it)) {
                            null
                        } else {
                            statement.getString(it)
                        }
                    }
                    // The like-count text, possibly null, is converted here.
                    val likeCountResponse = converters.toLikeCountResponse(likeResponseJson)
                    val subscriptionToken = commentSubscriptionTokenIndex.let {
                        if (cursor.isNull(it)) {
                            null
                        } else {
                            statement.getString(it)
                        }
                    }
                    // These flags, along with the two translation flags below, are non-null and
                    // true for any nonzero value.
                    val subscribedNotifications = commentSubscribedForNotificationsIndex.let { cursor.getLong(it).toInt() != 0 }
                    val translatedMessage = commentTranslatedMessageIndex.let {
                        if (cursor.isNull(it)) {
                            null
                        } else {
                            statement.getString(it)
                        }
                    }
                    val isTranslationDisplayed = commentIsTranslationDisplayedIndex.let { cursor.getLong(it).toInt() != 0 }
                    val isTranslatable = commentIsTranslatableIndex.let { cursor.getLong(it).toInt() != 0 }
                    // Positional order matches kind 0, including the constant null in fifteenth
                    // place.
                    val commentEntity = CommentEntity(
                        comment,
                        targetId,
                        targetType,
                        senderId,
                        created,
                        modified,
                        message,
                        edited,
                        removed,
                        isReported,
                        permissions,
                        subCommentCount,
                        likeCountResponse,
                        subscriptionToken,
                        null,
                        subscribedNotifications,
                        translatedMessage,
                        isTranslationDisplayed,
                        isTranslatable
                    )
                    // The sender is null only when all eleven sender_ columns are NULL. Because
                    // the test uses the resolved indices, the rule matches kind 0 whatever the
                    // column order.
                    val sender = if (
                        cursor.isNull(senderIdIndex) && cursor.isNull(senderSlugIndex) && cursor.isNull(
                            senderCreatedIndex
                        ) && cursor.isNull(senderModifiedIndex) && cursor.isNull(
                            senderDisplayNameIndex
                        ) && cursor.isNull(senderDisplayNameInitialsIndex) && cursor.isNull(
                            senderColorIndex
                        ) && cursor.isNull(senderSenderIsPublicIndex) && cursor.isNull(
                            senderImageUrlsIndex
                        ) && cursor.isNull(senderTypeNameIndex) && cursor.isNull(
                            senderExternalWorkspaceMemberIndex
                        )
                    ) {
                        null
                    } else {
                        // Once any sender column is set, id, slug, created, modified and
                        // senderIsPublic are read without null checks.
                        BlogInfo(
                            senderIdIndex.let { statement.getString(it) },
                            senderSlugIndex.let { statement.getString(it) },
                            senderCreatedIndex.let { cursor.getLong(it) },
                            senderModifiedIndex.let { cursor.getLong(it) },
                            senderDisplayNameIndex.let {
                                if (cursor.isNull(it)) {
                                    null
                                } else {
                                    statement.getString(it)
                                }
                            },
                            senderDisplayNameInitialsIndex.let {
                                if (cursor.isNull(it)) {
                                    null
                                } else {
                                    statement.getString(it)
                                }
                            },
                            senderColorIndex.let {
                                if (cursor.isNull(it)) {
                                    null
                                } else {
                                    statement.getString(it)
                                }
                            },
                            senderSenderIsPublicIndex.let { cursor.getLong(it).toInt() != 0 },
                            senderImageUrlsIndex.let {
                                if (cursor.isNull(it)) {
                                    null
                                } else {
                                    statement.getString(it)
                                }
                            }.let { converters.toImageUrls(it) },
                            senderTypeNameIndex.let {
                                if (cursor.isNull(it)) {
                                    null
                                } else {
                                    statement.getString(it)
                                }
                            },
                            senderExternalWorkspaceMemberIndex.let {
                                if (cursor.isNull(it)) {
                                    null
                                } else {
                                    cursor.getLong(it).toInt()
                                }
                            }?.let { it != 0 }
                        )
                    }
                    // The lookup key is the same comment_id value used in the first pass, so
                    // getValue finds the list placed there.
                    val attachments = collectionItems.getValue(statement.getString(commentIdIndex)) as List<Nothing>
                    result += CommentWithBlog(
                        comment = commentEntity,
                        sender = sender,
                        attachments = attachments
                    )
                }
                // Elements are CommentWithBlog in cursor order, and the list is empty when the
                // cursor has no rows.
                return result
            }

            // Same fixed layout as kind 0, with comment fields at 0 to 17 and sender fields at 18
            // to 28, written with expression-style ifs. A query using this kind must emit its
            // columns in exactly that order.
            2 -> {
                val cursor = statement.cursor
                val helper = daoHelper as AttachmentDao
                val collectionItems = ArrayMap<String, MutableList<Attachment2>>(0)
                // The first pass gathers distinct ids from column 0 as attachment keys.
                while (cursor.moveToNext()) {
                    val commentItem = statement.getString(0)
                    if (!collectionItems.containsKey(commentItem)) {
                        collectionItems.put(commentItem, ArrayList())
                    }
                }
                // The cursor has to be back before the first row for the second loop.
                statement.reset()
                // Attachments are loaded into the map before any CommentWithBlog is built, since
                // each row takes its list from it.
                helper.loadAttachments(relationKey, collectionItems)
                val converters = helper.converters
                val result = ArrayList<Any>()
                while (cursor.moveToNext()) {
                    // The id at column 0 is non-null and serves again as the attachment key below.
                    val id = statement.getString(0)
                    val targetId = if (cursor.isNull(1)) {
                        null
                    } else {
                        statement.getString(1)
                    }
                    val targetTypeName = if (cursor.isNull(2)) {
                        null
                    } else {
                        statement.getString(2)
                    }
                    val targetType = converters.toTargetTypeEnum(targetTypeName)
                    val senderId = if (cursor.isNull(3)) {
                        null
                    } else {
                        statement.getString(3)
                    }
                    val created = cursor.getLong(4)
                    val modified = cursor.getLong(5)
                    val message = if (cursor.isNull(6)) {
                        null
                    } else {
                        statement.getString(6)
                    }
                    // The Long is converted inside let, but the outcome matches kind 0: null stays
                    // null, 0 gives false, and anything else gives true.
                    val edited = if (cursor.isNull(7)) {
                        null
                    } else {
                        cursor.getLong(7)
                    }?.let { it.toInt() != 0 }
                    // Removed is a non-null flag at column 8.
                    val removed = cursor.getLong(8).toInt() != 0
                    val isReported = if (cursor.isNull(9)) {
                        null
                    } else {
                        cursor.getLong(9).toInt()
                    }?.let { it != 0 }
                    val permissionsJson = if (cursor.isNull(10)) {
                        null
                    } else {
                        statement.getString(10)
                    }
                    // The permissions converter receives null when column 10 is NULL.
                    val permissions = converters.toPermissions(permissionsJson)
                    val subCommentCount = if (cursor.isNull(11)) {
                        null
                    } else {
                        cursor.getLong(11).toInt()
                    }
                    val likeResponseJson = if (cursor.isNull(12)) {
                        null
                    } else {
                        statement.getString(12)
                    }
                    // The like-count converter likewise receives null for a NULL column 12.
                    val likeCountResponse = converters.toLikeCountResponse(likeResponseJson)
                    val subscriptionToken = if (cursor.isNull(13)) {
                        null
                    } else {
                        statement.getString(13)
                    }
                    val subscribedNotifications = cursor.getLong(14).toInt() != 0
                    val translatedMessage = if (cursor.isNull(15)) {
                        null
                    } else {
                        statement.getString(15)
                    }
                    val isTranslationDisplayed = cursor.getLong(16).toInt() != 0
                    val isTranslatable = cursor.getLong(17).toInt() != 0
                    // CommentEntity arguments are positional, with the fifteenth passed as
                    // constant null as in the other comment kinds.
                    val commentEntity = CommentEntity(
                        id,
                        targetId,
                        targetType,
                        senderId,
                        created,
                        modified,
                        message,
                        edited,
                        removed,
                        isReported,
                        permissions,
                        subCommentCount,
                        likeCountResponse,
                        subscriptionToken,
                        null,
                        subscribedNotifications,
                        translatedMessage,
                        isTranslationDisplayed,
                        isTranslatable
                    )
                    // The sender is null only when all eleven columns 18 to 28 are NULL.
                    val sender = if (
                        cursor.isNull(18) && cursor.isNull(19) && cursor.isNull(20) && cursor.isNull(
                            21
                        ) && cursor.isNull(22) && cursor.isNull(23) && cursor.isNull(24) && cursor.isNull(
                            25
                        ) && cursor.isNull(26) && cursor.isNull(27) && cursor.isNull(28)
                    ) {
                        null
                    } else {
                        // Id, slug, timestamps and the public flag are read unguarded once the
                        // sender group is present.
                        BlogInfo(
                            statement.getString(18),
                            statement.getString(19),
                            cursor.getLong(20),
                            cursor.getLong(21),
                            if (cursor.isNull(22)) {
                                null
                            } else {
                                statement.getString(22)
                            },
                            if (cursor.isNull(23)) {
                                null
                            } else {
                                statement.getString(23)
                            },
                            if (cursor.isNull(24)) {
                                null
                            } else {
                                statement.getString(24)
                            },
                            cursor.getLong(25).toInt() != 0,
                            if (cursor.isNull(26)) {
                                null
                            } else {
                                statement.getString(26)
                            }.let { converters.toImageUrls(it) },
                            if (cursor.isNull(27)) {
                                null
                            } else {
                                statement.getString(27)
                            },
                            if (cursor.isNull(28)) {
                                null
                            } else {
                                cursor.getLong(28).toInt()
                            }?.let { it != 0 },
                        )
                    }
                    // The id at column 0 keys the attachment lookup, and every id was inserted in
                    // the first pass.
                    val attachments = collectionItems.getValue(statement.getString(0)) as List<Nothing>
                    result += CommentWithBlog(
                        comment = commentEntity,
                        sender = sender,
                        attachments = attachments
                    )
                }
                // The result holds CommentWithBlog elements, one per row.
                return result
            }

            else -> {
                // Timeline rows: each row becomes an ItemUpdateResult that pairs a filled
                // TimelineItem with its attachments and its permissions entity.
                val tmpCursor = statement.cursor
                // The cast throws ClassCastException unless the helper is a TimelineDao, which
                // supplies loadAttachments, loadPermissions and the timeline converters.
                val _helper = daoHelper as TimelineDao
                // Columns are found by name, once, before both passes.
                val _cursorIndexOfInternalId: Int = getColumnIndex(statement,"internalId")
                val _cursorIndexOfId: Int = getColumnIndex(statement,"id")
                val _cursorIndexOfData: Int = getColumnIndex(statement,"data")
                val _cursorIndexOfTimelineSenderId: Int = getColumnIndex(statement,
                    "timelineSenderId")
                val _cursorIndexOfAuthor: Int = getColumnIndex(statement,"author")
                val _cursorIndexOfRecipient: Int = getColumnIndex(statement,"recipient")
                val _cursorIndexOfItemType: Int = getColumnIndex(statement,"itemType")
                val _cursorIndexOfCreated: Int = getColumnIndex(statement,"created")
                val _cursorIndexOfStickyExpiry: Int = getColumnIndex(statement,"stickyExpiry")
                val _cursorIndexOfRestricted: Int = getColumnIndex(statement,"restricted")
                val _cursorIndexOfUnread: Int = getColumnIndex(statement,"unread")
                val _cursorIndexOfParentPublic: Int = getColumnIndex(statement,"parentPublic")
                val _cursorIndexOfRemoteReference: Int = getColumnIndex(statement,
                    "remoteReference")
                val _cursorIndexOfReportThresholdExceeded: Int = getColumnIndex(statement,
                    "reportThresholdExceeded")
                val _cursorIndexOfLikeCountResponse: Int = getColumnIndex(statement,
                    "likeCountResponse")
                val _cursorIndexOfRelevantShareResponse: Int = getColumnIndex(statement,
                    "relevantShareResponse")
                val _cursorIndexOfCommentCount: Int = getColumnIndex(statement,"commentCount")
                val _cursorIndexOfLinkPreviews: Int = getColumnIndex(statement,"linkPreviews")
                val _cursorIndexOfVideoPreviews: Int = getColumnIndex(statement,"videoPreviews")
                val _cursorIndexOfPermissions: Int = getColumnIndex(statement,"permissions")
                val _cursorIndexOfSubscriptionToken: Int = getColumnIndex(statement,
                    "subscriptionToken")
                val _cursorIndexOfArticleId: Int = getColumnIndex(statement,"articleId")
                val _cursorIndexOfSavedBookmark: Int = getColumnIndex(statement,"savedBookmark")
                val _cursorIndexOfBookMarkId: Int = getColumnIndex(statement,"bookMarkId")
                val _cursorIndexOfIsPostConfirmed: Int = getColumnIndex(statement,
                    "isPostConfirmed")
                val _cursorIndexOfStoryTarget: Int = getColumnIndex(statement,"storyTarget")
                val _cursorIndexOfSubscribedForNotifications: Int = getColumnIndex(statement,
                    "subscribedForNotifications")
                val _cursorIndexOfIsTranslatable: Int = getColumnIndex(statement,
                    "isTranslatable")
                val _cursorIndexOfPraisedSenders: Int = getColumnIndex(statement,
                    "praisedSenders")
                // Two relation maps share the same keys, the item id: one holds attachment lists,
                // the other the permissions entity.
                val _collectionAttachments = ArrayMap<String, MutableList<Attachment2>>(0)
                val _collectionPermissions = ArrayMap<String, ItemEntity?>(0)
                while (tmpCursor.moveToNext()) {
                    // Each distinct id gets exactly one empty attachment list.
                    val _tmpKey = statement.getString(_cursorIndexOfId)
                    if (!_collectionAttachments.containsKey(_tmpKey)) {
                        _collectionAttachments.put(_tmpKey, ArrayList())
                    }
                    // The same id column is read again for the permissions key.
                    val _tmpKey_1 = statement.getString(_cursorIndexOfId)
                    // This put has no containsKey guard, so a repeated id just sets its entry to
                    // null again. For ids x, x the map holds one key x with value null.
                    _collectionPermissions.put(_tmpKey_1, null)
                }
                // The second loop starts with moveToNext, so the cursor has to be rewound here.
                statement.reset()
                // Both relation maps have to be loaded before the second pass, because each row
                // reads its related data back from them by id.
                _helper.loadAttachments(relationKey, _collectionAttachments)
                val _converters = _helper.converters
                _helper.loadPermissions(relationKey, _collectionPermissions)
                val _result = ArrayList<Any>()
                while (tmpCursor.moveToNext()) {
                    // TimelineItem is created empty and then filled property by property.
                    val _item = TimelineItem()
                    val _tmpInternalId: Int?
                    if (tmpCursor.isNull(_cursorIndexOfInternalId)) {
                        _tmpInternalId = null
                    } else {
                        // internalId stays null for a NULL column, and otherwise the long is
                        // narrowed to Int.
                        _tmpInternalId = tmpCursor.getLong(_cursorIndexOfInternalId).toInt()
                    }
                    _item.internalId = _tmpInternalId
                    val _tmpId: String
                    // The item id is read as a non-null string and is also the relation key for
                    // both maps.
                    _tmpId = statement.getString(_cursorIndexOfId)
                    _item.id = _tmpId
                    val _tmp: String?
                    if (tmpCursor.isNull(_cursorIndexOfData)) {
                        _tmp = null
                    } else {
                        _tmp = statement.getString(_cursorIndexOfData)
                    }
                    // The data column goes to its converter even when it is NULL.
                    val _tmpData = _converters.toData(_tmp)
                    _item.data = _tmpData
                    val _tmpTimelineSenderId: String
                    // timelineSenderId is read with no null check, so every row must hold a value.
                    _tmpTimelineSenderId = statement.getString(_cursorIndexOfTimelineSenderId)
                    _item.timelineSenderId = _tmpTimelineSenderId
                    val _tmpAuthor: SenderItemResponse
                    val _tmp_1: String?
                    if (tmpCursor.isNull(_cursorIndexOfAuthor)) {
                        _tmp_1 = null
                    } else {
                        _tmp_1 = statement.getString(_cursorIndexOfAuthor)
                    }
                    // Author is required. If the converter returns null, for a NULL column or for
                    // text it maps to null, error() throws IllegalStateException and mapRows ends
                    // without returning the partly built list.
                    val _tmpAuthorResponse: SenderItemResponse? = _converters.toSenderItemResponse(_tmp_1)
                    if (_tmpAuthorResponse == null) {
                        error("Expected NON-NULL 'com.quaranix.messenger.android.io.model.receive.SenderItemResponse', but it was NULL.")
                    }
                    _tmpAuthor = _tmpAuthorResponse
                    _item.author = _tmpAuthor
                    val _tmpRecipient: SenderItemResponse?
                    val _tmp_2: String?
                    if (tmpCursor.isNull(_cursorIndexOfRecipient)) {
                        _tmp_2 = null
                    } else {
                        _tmp_2 = statement.getString(_cursorIndexOfRecipient)
                    }
                    // Recipient uses a different converter from author and may stay null.
                    _tmpRecipient = _converters.convertSenderResponse(_tmp_2)
                    _item.recipient = _tmpRecipient
                    val _tmpItemType: TimelineItemType
                    val _tmp_3: String
                    // itemType is read as a non-null string and mapped to TimelineItemType.
                    _tmp_3 = statement.getString(_cursorIndexOfItemType)
                    _tmpItemType = _converters.toTimelineItemType(_tmp_3)
                    _item.itemType = _tmpItemType
                    val _tmpCreated: Long
                    // created is a non-null long.
                    _tmpCreated = tmpCursor.getLong(_cursorIndexOfCreated)
                    _item.created = _tmpCreated
                    val _tmpStickyExpiry: Long?
                    if (tmpCursor.isNull(_cursorIndexOfStickyExpiry)) {
                        _tmpStickyExpiry = null
                    } else {
                        // stickyExpiry keeps NULL as null rather than 0.
                        _tmpStickyExpiry = tmpCursor.getLong(_cursorIndexOfStickyExpiry)
                    }
                    _item.stickyExpiry = _tmpStickyExpiry
                    val _tmpRestricted: Boolean?
                    val _tmp_4: Int?
                    if (tmpCursor.isNull(_cursorIndexOfRestricted)) {
                        _tmp_4 = null
                    } else {
                        _tmp_4 = tmpCursor.getLong(_cursorIndexOfRestricted).toInt()
                    }
                    // restricted, unread, parentPublic and reportThresholdExceeded all map NULL to
                    // null, 0 to false and any other value to true.
                    _tmpRestricted = _tmp_4?.let { it != 0 }
                    _item.restricted = _tmpRestricted
                    val _tmpUnread: Boolean?
                    val _tmp_5: Int?
                    if (tmpCursor.isNull(_cursorIndexOfUnread)) {
                        _tmp_5 = null
                    } else {
                        _tmp_5 = tmpCursor.getLong(_cursorIndexOfUnread).toInt()
                    }
                    _tmpUnread = _tmp_5?.let { it != 0 }
                    _item.unread = _tmpUnread
                    val _tmpParentPublic: Boolean?
                    val _tmp_6: Int?
                    if (tmpCursor.isNull(_cursorIndexOfParentPublic)) {
                        _tmp_6 = null
                    } else {
                        _tmp_6 = tmpCursor.getLong(_cursorIndexOfParentPublic).toInt()
                    }
                    _tmpParentPublic = _tmp_6?.let { it != 0 }
                    _item.parentPublic = _tmpParentPublic
                    val _tmpRemoteReference: String?
                    if (tmpCursor.isNull(_cursorIndexOfRemoteReference)) {
                        _tmpRemoteReference = null
                    } else {
                        // remoteReference stays null when the column is NULL.
                        _tmpRemoteReference = statement.getString(_cursorIndexOfRemoteReference)
                    }
                    _item.remoteReference = _tmpRemoteReference
                    val _tmpReportThresholdExceeded: Boolean?
                    val _tmp_7: Int?
                    if (tmpCursor.isNull(_cursorIndexOfReportThresholdExceeded)) {
                        _tmp_7 = null
                    } else {
                        _tmp_7 = tmpCursor.getLong(_cursorIndexOfReportThresholdExceeded).toInt()
                    }
                    _tmpReportThresholdExceeded = _tmp_7?.let { it != 0 }
                    _item.reportThresholdExceeded = _tmpReportThresholdExceeded
                    val _tmpLikeCountResponse: LikeCountResponse?
                    val _tmp_8: String?
                    if (tmpCursor.isNull(_cursorIndexOfLikeCountResponse)) {
                        _tmp_8 = null
                    } else {
                        _tmp_8 = statement.getString(_cursorIndexOfLikeCountResponse)
                    }
                    // The like count JSON goes to the converter even when the column is NULL.
                    _tmpLikeCountResponse = _converters.toLikeCountResponse(_tmp_8)
                    _item.likeCountResponse = _tmpLikeCountResponse
                    val _tmp_9: String?
                    if (tmpCursor.isNull(_cursorIndexOfRelevantShareResponse)) {
                        _tmp_9 = null
                    } else {
                        _tmp_9 = statement.getString(_cursorIndexOfRelevantShareResponse)
                    }
                    // The share text, possibly null, goes through its converter.
                    val _tmpRelevantShareResponse = _converters.toRelevantShareResponse(_tmp_9)
                    _item.relevantShareResponse = _tmpRelevantShareResponse
                    val _tmpCommentCount: Int?
                    if (tmpCursor.isNull(_cursorIndexOfCommentCount)) {
                        _tmpCommentCount = null
                    } else {
                        _tmpCommentCount = tmpCursor.getLong(_cursorIndexOfCommentCount).toInt()
                    }
                    // commentCount stays null for NULL, which keeps it apart from 0.
                    _item.commentCount = _tmpCommentCount
                    val _tmp_10: String?
                    if (tmpCursor.isNull(_cursorIndexOfLinkPreviews)) {
                        _tmp_10 = null
                    } else {
                        _tmp_10 = statement.getString(_cursorIndexOfLinkPreviews)
                    }
                    // Link previews and video previews each pass their possibly null text to their
                    // own converter.
                    val _tmpLinkPreviews = _converters.toLinkPreviews(_tmp_10)
                    _item.linkPreviews = _tmpLinkPreviews
                    val _tmp_11: String?
                    if (tmpCursor.isNull(_cursorIndexOfVideoPreviews)) {
                        _tmp_11 = null
                    } else {
                        _tmp_11 = statement.getString(_cursorIndexOfVideoPreviews)
                    }
                    val _tmpVideoPreviews = _converters.toVideoPreviews(_tmp_11)
                    _item.videoPreviews = _tmpVideoPreviews
                    val _tmpPermissions_1: PermissionsResponse?
                    val _tmp_12: String?
                    if (tmpCursor.isNull(_cursorIndexOfPermissions)) {
                        _tmp_12 = null
                    } else {
                        _tmp_12 = statement.getString(_cursorIndexOfPermissions)
                    }
                    _tmpPermissions_1 = _converters.toPermissions(_tmp_12)
                    // These permissions come from the item's own column. The related ItemEntity
                    // from the permissions map is passed separately into the result below.
                    _item.permissions = _tmpPermissions_1
                    val _tmpSubscriptionToken: String?
                    if (tmpCursor.isNull(_cursorIndexOfSubscriptionToken)) {
                        _tmpSubscriptionToken = null
                    } else {
                        _tmpSubscriptionToken = statement.getString(_cursorIndexOfSubscriptionToken)
                    }
                    // The subscription token, article id and bookmark id are plain nullable
                    // strings.
                    _item.subscriptionToken = _tmpSubscriptionToken
                    val _tmpArticleId: String?
                    if (tmpCursor.isNull(_cursorIndexOfArticleId)) {
                        _tmpArticleId = null
                    } else {
                        _tmpArticleId = statement.getString(_cursorIndexOfArticleId)
                    }
                    _item.articleId = _tmpArticleId
                    val _tmpSavedBookmark: Boolean
                    // savedBookmark, isPostConfirmed, subscribedForNotifications and
                    // isTranslatable are non-null flags: nonzero means true.
                    _tmpSavedBookmark = tmpCursor.getLong(_cursorIndexOfSavedBookmark).toInt() != 0
                    _item.savedBookmark = _tmpSavedBookmark
                    val _tmpBookMarkId: String?
                    if (tmpCursor.isNull(_cursorIndexOfBookMarkId)) {
                        _tmpBookMarkId = null
                    } else {
                        _tmpBookMarkId = statement.getString(_cursorIndexOfBookMarkId)
                    }
                    _item.bookMarkId = _tmpBookMarkId
                    val _tmpIsPostConfirmed: Boolean
                    _tmpIsPostConfirmed = tmpCursor.getLong(_cursorIndexOfIsPostConfirmed).toInt() != 0
                    _item.isPostConfirmed = _tmpIsPostConfirmed
                    val _tmp_13: String?
                    if (tmpCursor.isNull(_cursorIndexOfStoryTarget)) {
                        _tmp_13 = null
                    } else {
                        _tmp_13 = statement.getString(_cursorIndexOfStoryTarget)
                    }
                    // The story target text, possibly null, is converted.
                    val _tmpStoryTarget = _converters.toStoryTarget(_tmp_13)
                    _item.storyTarget = _tmpStoryTarget
                    val _tmpSubscribedForNotifications: Boolean
                    _tmpSubscribedForNotifications = tmpCursor.getLong(_cursorIndexOfSubscribedForNotifications).toInt() != 0
                    _item.subscribedForNotifications = _tmpSubscribedForNotifications
                    val _tmpIsTranslatable: Boolean
                    _tmpIsTranslatable = tmpCursor.getLong(_cursorIndexOfIsTranslatable).toInt() != 0
                    _item.isTranslatable = _tmpIsTranslatable
                    val _tmp_14: String?
                    if (tmpCursor.isNull(_cursorIndexOfPraisedSenders)) {
                        _tmp_14 = null
                    } else {
                        _tmp_14 = statement.getString(_cursorIndexOfPraisedSenders)
                    }
                    // The praised-senders text, possibly null, is converted and stored on the
                    // item.
                    val _tmpPraisedSenders = _converters.toPraisedSenders(_tmp_14)
                    _item.praisedSenders = _tmpPraisedSenders
                    // getValue finds the list stored for this id in the first pass, and the
                    // unchecked cast only fits the result's parameter type.
                    val _tmpAttachmentsCollection = _collectionAttachments.getValue(statement.getString(_cursorIndexOfId)) as List<Nothing>
                    // The entry for this id was set to null in the first pass, so it is non-null
                    // here only if loadPermissions replaced it.
                    val _tmpPermissionsCollection: ItemEntity? = _collectionPermissions.get(statement.getString(_cursorIndexOfId)) as ItemEntity?
                    if (_tmpPermissionsCollection == null) {
                        // The permissions relation is mandatory: any id with no loaded ItemEntity
                        // makes error() throw IllegalStateException, which aborts the whole
                        // mapping.
                        error("Relationship item 'permissions' was expected to be NON-NULL but is NULL in @Relation involving a parent column named 'id' and entityColumn named 'id'.")
                    }
                    // Results keep cursor order, one per row.
                    _result.add(ItemUpdateResult(_item, _tmpAttachmentsCollection, _tmpPermissionsCollection))
                }
                // The result holds ItemUpdateResult elements, and an empty cursor yields an empty
                // list.
                return _result
            }
        }
    }
}
