/*
 * Reads one timeline row by id over a caller-supplied connection, in a mode chosen by kind. Kinds
 * 2 and 1 read only the stored like-count text and turn it into a LikeCountResponse through
 * dao.converters; kind 1 also accepts rows whose articleId equals the id. Any other kind maps the
 * whole row and first bulk-loads its attachments and permissions through dao, then returns them
 * together as an ItemUpdateResult. Every branch returns null when no row matches and closes its
 * prepared statement in a finally block, so the statement is released even when mapping throws.
 */
package app.persistence.dao

import androidx.collection.ArrayMap
import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import app.data.ItemEntity
import app.data.ItemUpdateResult
import app.data.Attachment2 as AttachmentEntity
import com.quaranix.messenger.android.io.model.receive.LikeCountResponse
import app.data.TimelineItem
import app.data.LinkPreview
import app.data.VideoPreview
import app.model.response.PermissionsResponse
import com.quaranix.messenger.android.io.model.receive.RelevantShareResponse
import com.quaranix.messenger.android.io.model.receive.StoryTargetItemResponse
import kotlinx.serialization.json.JsonElement
import com.quaranix.messenger.android.io.model.receive.SenderItemResponse
import com.quaranix.messenger.android.io.model.receive.TimelineItemType

/**
 * itemId is bound to every placeholder of whichever query runs; only 1 and 2 are special kinds,
 * and every other value, negatives included, selects the full-row load.
 */
class TimelineItemWithRelationsQuery(
    val itemId: String,
    val dao: TimelineDao,
    val kind: Int,
) : Function1<SQLiteConnection, Any?> {
    /**
     * The Any? result is a LikeCountResponse? for kinds 1 and 2 and an ItemUpdateResult?
     * otherwise, so each caller must cast it to the type its kind implies.
     */
    override fun invoke(_connection: SQLiteConnection): Any? {
        when (kind) {
            2 -> {
                // Only the first row stepped is read; any further rows with the same id are
                // ignored.
                val _stmt: SQLiteStatement = _connection.prepare("SELECT likeCountResponse FROM timelineItems WHERE id = ?")
                try {
                    var _argIndex: Int = 1
                    _stmt.bindText(_argIndex, itemId)
                    val _result: LikeCountResponse?
                    if (_stmt.step()) {
                        val _tmp: String?
                        if (_stmt.isNull(0)) {
                          _tmp = null
                        } else {
                          _tmp = _stmt.getText(0)
                        }
                        _result = dao.converters.likeCountFromString(_tmp)
                    } else {
                      _result = null
                    }
                    return _result
                } finally {
                    // Closing here runs on every path, including a converter exception, so the
                    // prepared statement is never left open.
                    _stmt.close()
                }
            }
            1 -> {
                // The one id is matched against both id and articleId, so a row whose article id
                // equals itemId also counts; if several rows match, only the first one stepped is
                // used and the query sets no order among them.
                val _stmt: SQLiteStatement =
                        _connection.prepare("SELECT likeCountResponse FROM timelineItems WHERE id = ? OR articleId=?")
                try {
                    var _argIndex: Int = 1
                    _stmt.bindText(_argIndex, itemId)
                    // Placeholder positions are 1-based, so index 2 is the articleId parameter;
                    // both take the same value.
                    _argIndex = 2
                    _stmt.bindText(_argIndex, itemId)
                    val _result: LikeCountResponse?
                    if (_stmt.step()) {
                        val _tmp: String?
                        if (_stmt.isNull(0)) {
                          _tmp = null
                        } else {
                          _tmp = _stmt.getText(0)
                        }
                        _result = dao.converters.likeCountFromString(_tmp)
                    } else {
                      _result = null
                    }
                    return _result
                } finally {
                    _stmt.close()
                }
            }
            else -> {
                // SELECT * gives no fixed column order, so every column below is looked up by name
                // instead of by position.
                val _stmt: SQLiteStatement = _connection.prepare("SELECT * FROM timelineItems WHERE id = ?")
                try {
                    var _argIndex: Int = 1
                    _stmt.bindText(_argIndex, itemId)
                    // getColumnIndexOrThrow fails before any row is read if a named column is
                    // missing from the result, so a table lacking a mapped column stops the load
                    // up front.
                    val _columnIndexOfInternalId: Int = getColumnIndexOrThrow(_stmt, "internalId")
                    val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
                    val _columnIndexOfData: Int = getColumnIndexOrThrow(_stmt, "data")
                    val _columnIndexOfTimelineSenderId: Int = getColumnIndexOrThrow(_stmt, "timelineSenderId")
                    val _columnIndexOfAuthor: Int = getColumnIndexOrThrow(_stmt, "author")
                    val _columnIndexOfRecipient: Int = getColumnIndexOrThrow(_stmt, "recipient")
                    val _columnIndexOfItemType: Int = getColumnIndexOrThrow(_stmt, "itemType")
                    val _columnIndexOfCreated: Int = getColumnIndexOrThrow(_stmt, "created")
                    val _columnIndexOfStickyExpiry: Int = getColumnIndexOrThrow(_stmt, "stickyExpiry")
                    val _columnIndexOfRestricted: Int = getColumnIndexOrThrow(_stmt, "restricted")
                    val _columnIndexOfUnread: Int = getColumnIndexOrThrow(_stmt, "unread")
                    val _columnIndexOfParentPublic: Int = getColumnIndexOrThrow(_stmt, "parentPublic")
                    val _columnIndexOfRemoteReference: Int = getColumnIndexOrThrow(_stmt, "remoteReference")
                    val _columnIndexOfReportThresholdExceeded: Int = getColumnIndexOrThrow(_stmt, "reportThresholdExceeded")
                    val _columnIndexOfLikeCountResponse: Int = getColumnIndexOrThrow(_stmt, "likeCountResponse")
                    val _columnIndexOfRelevantShareResponse: Int = getColumnIndexOrThrow(_stmt, "relevantShareResponse")
                    val _columnIndexOfCommentCount: Int = getColumnIndexOrThrow(_stmt, "commentCount")
                    val _columnIndexOfLinkPreviews: Int = getColumnIndexOrThrow(_stmt, "linkPreviews")
                    val _columnIndexOfVideoPreviews: Int = getColumnIndexOrThrow(_stmt, "videoPreviews")
                    val _columnIndexOfPermissions: Int = getColumnIndexOrThrow(_stmt, "permissions")
                    val _columnIndexOfSubscriptionToken: Int = getColumnIndexOrThrow(_stmt, "subscriptionToken")
                    val _columnIndexOfArticleId: Int = getColumnIndexOrThrow(_stmt, "articleId")
                    val _columnIndexOfSavedBookmark: Int = getColumnIndexOrThrow(_stmt, "savedBookmark")
                    val _columnIndexOfBookMarkId: Int = getColumnIndexOrThrow(_stmt, "bookMarkId")
                    val _columnIndexOfIsPostConfirmed: Int = getColumnIndexOrThrow(_stmt, "isPostConfirmed")
                    val _columnIndexOfStoryTarget: Int = getColumnIndexOrThrow(_stmt, "storyTarget")
                    val _columnIndexOfSubscribedForNotifications: Int = getColumnIndexOrThrow(_stmt, "subscribedForNotifications")
                    val _columnIndexOfIsTranslatable: Int = getColumnIndexOrThrow(_stmt, "isTranslatable")
                    val _columnIndexOfPraisedSenders: Int = getColumnIndexOrThrow(_stmt, "praisedSenders")
                    // Both maps are keyed by row id and pre-filled with an empty list or null, so
                    // the bulk loaders only fill slots for ids present, and an item with no
                    // attachments still ends up with an entry.
                    val _collectionAttachments: ArrayMap<String, MutableList<AttachmentEntity>> = ArrayMap()
                    val _collectionPermissions: ArrayMap<String, ItemEntity?> = ArrayMap()
                    // First pass collects the row keys so the relations can be loaded in bulk.
                    while (_stmt.step()) {
                        val _key: String
                        _key = _stmt.getText(_columnIndexOfId)
                        if (!_collectionAttachments.containsKey(_key)) {
                            _collectionAttachments.put(_key, ArrayList())
                        }
                        val _key_1: String
                        _key_1 = _stmt.getText(_columnIndexOfId)
                        _collectionPermissions.put(_key_1, null)
                    }
                    // reset() rewinds to before the first row while keeping the bound itemId, so
                    // the second pass reads the same rows again for mapping.
                    _stmt.reset()
                    // Both relation loaders must finish before mapping starts, because the mapping
                    // below reads each row's related records out of these maps by id.
                    dao.loadAttachments(_connection, _collectionAttachments)
                    val converters = dao.converters
                    dao.loadPermissions(_connection, _collectionPermissions)
                    val _result: ItemUpdateResult?
                    if (_stmt.step()) {
                        val _tmpItem: TimelineItem = TimelineItem()
                        if (_stmt.isNull(_columnIndexOfInternalId)) {
                          _tmpItem.internalId = null
                        } else {
                          // The stored integer is read as a Long and narrowed with toInt(),
                          // keeping only its low 32 bits.
                          _tmpItem.internalId = _stmt.getLong(_columnIndexOfInternalId)
                            .toInt()
                        }
                        val _tmpId: String
                        _tmpId = _stmt.getText(_columnIndexOfId)
                        _tmpItem.id = _tmpId
                        val _tmpData: JsonElement?
                        val _tmp: String?
                        if (_stmt.isNull(_columnIndexOfData)) {
                          _tmp = null
                        } else {
                          _tmp = _stmt.getText(_columnIndexOfData)
                        }
                        // Structured fields are kept as text in the table; each converter turns
                        // that text, or null for a NULL column, into the typed value.
                        _tmpData = converters.dataFromString(_tmp)
                        _tmpItem.data = _tmpData
                        val _tmpTimelineSenderId: String
                        // timelineSenderId is read with no isNull check because the model field is
                        // a non-null String.
                        _tmpTimelineSenderId = _stmt.getText(_columnIndexOfTimelineSenderId)
                        _tmpItem.timelineSenderId = _tmpTimelineSenderId
                        val _tmpAuthor: SenderItemResponse
                        val _tmp_1: String?
                        if (_stmt.isNull(_columnIndexOfAuthor)) {
                          _tmp_1 = null
                        } else {
                          _tmp_1 = _stmt.getText(_columnIndexOfAuthor)
                        }
                        // author is required: a NULL column, or text the converter maps to null,
                        // ends the read with IllegalStateException from error().
                        val _tmp_2: SenderItemResponse? = converters.senderFromString(_tmp_1)
                        if (_tmp_2 == null) {
                            error("Expected NON-NULL 'com.quaranix.messenger.android.io.model.receive.SenderItemResponse', but it was NULL.")
                        } else {
                          _tmpAuthor = _tmp_2
                        }
                        _tmpItem.author = _tmpAuthor
                        val _tmpRecipient: SenderItemResponse?
                        val _tmp_3: String?
                        if (_stmt.isNull(_columnIndexOfRecipient)) {
                          _tmp_3 = null
                        } else {
                          _tmp_3 = _stmt.getText(_columnIndexOfRecipient)
                        }
                        // recipient, unlike author, may stay null, so the converter's result is
                        // stored as is.
                        _tmpRecipient = converters.senderFromString(_tmp_3)
                        _tmpItem.recipient = _tmpRecipient
                        val _tmpItemType: TimelineItemType
                        val _tmp_4: String
                        _tmp_4 = _stmt.getText(_columnIndexOfItemType)
                        // itemType is stored as an enum constant's name; valueOf throws
                        // IllegalArgumentException for any name TimelineItemType doesn't declare,
                        // and the name comparison is case-sensitive.
                        _tmpItemType = TimelineItemType.valueOf(_tmp_4)
                        _tmpItem.itemType = _tmpItemType
                        val _tmpCreated: Long
                        _tmpCreated = _stmt.getLong(_columnIndexOfCreated)
                        _tmpItem.created = _tmpCreated
                        if (_stmt.isNull(_columnIndexOfStickyExpiry)) {
                          _tmpItem.stickyExpiry = null
                        } else {
                          _tmpItem.stickyExpiry = _stmt.getLong(_columnIndexOfStickyExpiry)
                        }
                        val _tmpRestricted: Boolean?
                        val _tmp_5: Int?
                        if (_stmt.isNull(_columnIndexOfRestricted)) {
                          _tmp_5 = null
                        } else {
                          _tmp_5 = _stmt.getLong(_columnIndexOfRestricted).toInt()
                        }
                        _tmpRestricted = _tmp_5?.let { it != 0 }
                        _tmpItem.restricted = _tmpRestricted
                        val _tmpUnread: Boolean?
                        val _tmp_6: Int?
                        if (_stmt.isNull(_columnIndexOfUnread)) {
                          _tmp_6 = null
                        } else {
                          _tmp_6 = _stmt.getLong(_columnIndexOfUnread).toInt()
                        }
                        _tmpUnread = _tmp_6?.let { it != 0 }
                        _tmpItem.unread = _tmpUnread
                        val _tmpParentPublic: Boolean?
                        val _tmp_7: Int?
                        if (_stmt.isNull(_columnIndexOfParentPublic)) {
                          _tmp_7 = null
                        } else {
                          _tmp_7 = _stmt.getLong(_columnIndexOfParentPublic).toInt()
                        }
                        _tmpParentPublic = _tmp_7?.let { it != 0 }
                        _tmpItem.parentPublic = _tmpParentPublic
                        if (_stmt.isNull(_columnIndexOfRemoteReference)) {
                          _tmpItem.remoteReference = null
                        } else {
                          _tmpItem.remoteReference = _stmt.getText(_columnIndexOfRemoteReference)
                        }
                        // reportThresholdExceeded uses the same three-state mapping as restricted,
                        // unread and parentPublic.
                        val _tmpReportThresholdExceeded: Boolean?
                        val _tmp_8: Int?
                        if (_stmt.isNull(_columnIndexOfReportThresholdExceeded)) {
                          _tmp_8 = null
                        } else {
                          _tmp_8 = _stmt.getLong(_columnIndexOfReportThresholdExceeded).toInt()
                        }
                        _tmpReportThresholdExceeded = _tmp_8?.let { it != 0 }
                        _tmpItem.reportThresholdExceeded = _tmpReportThresholdExceeded
                        val _tmpLikeCountResponse: LikeCountResponse?
                        val _tmp_9: String?
                        if (_stmt.isNull(_columnIndexOfLikeCountResponse)) {
                          _tmp_9 = null
                        } else {
                          _tmp_9 = _stmt.getText(_columnIndexOfLikeCountResponse)
                        }
                        // Same converter as in kinds 1 and 2, so all three kinds give the same
                        // like-count value for one stored text.
                        _tmpLikeCountResponse = converters.likeCountFromString(_tmp_9)
                        _tmpItem.likeCountResponse = _tmpLikeCountResponse
                        val _tmpRelevantShareResponse: RelevantShareResponse?
                        val _tmp_10: String?
                        if (_stmt.isNull(_columnIndexOfRelevantShareResponse)) {
                          _tmp_10 = null
                        } else {
                          _tmp_10 = _stmt.getText(_columnIndexOfRelevantShareResponse)
                        }
                        _tmpRelevantShareResponse = converters.relevantShareFromString(_tmp_10)
                        _tmpItem.relevantShareResponse = _tmpRelevantShareResponse
                        if (_stmt.isNull(_columnIndexOfCommentCount)) {
                          _tmpItem.commentCount = null
                        } else {
                          // commentCount is kept nullable; the stored integer is narrowed to Int
                          // like internalId.
                          _tmpItem.commentCount = _stmt.getLong(_columnIndexOfCommentCount).toInt()
                        }
                        val _tmpLinkPreviews: ArrayList<LinkPreview>?
                        val _tmp_11: String?
                        if (_stmt.isNull(_columnIndexOfLinkPreviews)) {
                          _tmp_11 = null
                        } else {
                          _tmp_11 = _stmt.getText(_columnIndexOfLinkPreviews)
                        }
                        // Preview lists come back from the converters as ArrayLists, or null when
                        // the column is NULL or the converter returns null.
                        _tmpLinkPreviews = converters.linkPreviewsFromString(_tmp_11)
                        _tmpItem.linkPreviews = _tmpLinkPreviews
                        val _tmpVideoPreviews: ArrayList<VideoPreview>?
                        val _tmp_12: String?
                        if (_stmt.isNull(_columnIndexOfVideoPreviews)) {
                          _tmp_12 = null
                        } else {
                          _tmp_12 = _stmt.getText(_columnIndexOfVideoPreviews)
                        }
                        _tmpVideoPreviews = converters.videoPreviewsFromString(_tmp_12)
                        _tmpItem.videoPreviews = _tmpVideoPreviews
                        val _tmpPermissions: PermissionsResponse?
                        val _tmp_13: String?
                        if (_stmt.isNull(_columnIndexOfPermissions)) {
                          _tmp_13 = null
                        } else {
                          _tmp_13 = _stmt.getText(_columnIndexOfPermissions)
                        }
                        // The permissions column decoded here is separate from the permissions
                        // relation loaded into _collectionPermissions; both end up in the result.
                        _tmpPermissions = converters.permissionsFromString(_tmp_13)
                        _tmpItem.permissions = _tmpPermissions
                        if (_stmt.isNull(_columnIndexOfSubscriptionToken)) {
                          _tmpItem.subscriptionToken = null
                        } else {
                          _tmpItem.subscriptionToken = _stmt.getText(_columnIndexOfSubscriptionToken)
                        }
                        if (_stmt.isNull(_columnIndexOfArticleId)) {
                          _tmpItem.articleId = null
                        } else {
                          _tmpItem.articleId = _stmt.getText(_columnIndexOfArticleId)
                        }
                        // savedBookmark, isPostConfirmed, subscribedForNotifications and
                        // isTranslatable are non-null Booleans read with no isNull check: 0
                        // becomes false and any other value true.
                        _tmpItem.savedBookmark = _stmt.getLong(_columnIndexOfSavedBookmark).toInt() !=
                                0
                        if (_stmt.isNull(_columnIndexOfBookMarkId)) {
                          _tmpItem.bookMarkId = null
                        } else {
                          _tmpItem.bookMarkId = _stmt.getText(_columnIndexOfBookMarkId)
                        }
                        _tmpItem.isPostConfirmed = _stmt.getLong(_columnIndexOfIsPostConfirmed).toInt() !=
                                0
                        val _tmpStoryTarget: StoryTargetItemResponse?
                        val _tmp_14: String?
                        if (_stmt.isNull(_columnIndexOfStoryTarget)) {
                          _tmp_14 = null
                        } else {
                          _tmp_14 = _stmt.getText(_columnIndexOfStoryTarget)
                        }
                        // storyTarget and praisedSenders stay null whenever their converters
                        // return null.
                        _tmpStoryTarget = converters.storyTargetFromString(_tmp_14)
                        _tmpItem.storyTarget = _tmpStoryTarget
                        _tmpItem.subscribedForNotifications = _stmt.getLong(_columnIndexOfSubscribedForNotifications).toInt() !=
                                0
                        _tmpItem.isTranslatable = _stmt.getLong(_columnIndexOfIsTranslatable).toInt() !=
                                0
                        val _tmpPraisedSenders: List<SenderItemResponse>?
                        val _tmp_15: String?
                        if (_stmt.isNull(_columnIndexOfPraisedSenders)) {
                          _tmp_15 = null
                        } else {
                          _tmp_15 = _stmt.getText(_columnIndexOfPraisedSenders)
                        }
                        _tmpPraisedSenders = converters.praisedSendersFromString(_tmp_15)
                        _tmpItem.praisedSenders = _tmpPraisedSenders
                        // getValue throws for an id with no key, a case the first pass rules out;
                        // the list holds whatever loadAttachments added, possibly nothing.
                        val _tmpAttachmentsCollection: MutableList<AttachmentEntity> =
                                _collectionAttachments.getValue(_stmt.getText(_columnIndexOfId))
                        val _tmpPermissionsCollection: ItemEntity?
                        val _tmpKey: String
                        _tmpKey = _stmt.getText(_columnIndexOfId)
                        // Unlike attachments, this relation is required: if loadPermissions left
                        // the slot null, the read stops with an error instead of returning a
                        // partial result.
                        _tmpPermissionsCollection = _collectionPermissions[_tmpKey]
                        if (_tmpPermissionsCollection == null) {
                            error("Relationship item 'permissions' was expected to be NON-NULL but is NULL in @Relation involving a parent column named 'id' and entityColumn named 'id'.")
                        }
                        // The result pairs the mapped row with its attachment list and its
                        // permissions entity, each taken from the bulk-loaded maps under the row's
                        // id.
                        _result = ItemUpdateResult(_tmpItem, _tmpAttachmentsCollection,
                                _tmpPermissionsCollection)
                    } else {
                      // No row for itemId gives null, as in the other two kinds.
                      _result = null
                    }
                    return _result
                } finally {
                    // The finally block closes the statement after both passes, whether mapping
                    // succeeded or one of the error() calls threw.
                    _stmt.close()
                }
            }
        }
    }
}
