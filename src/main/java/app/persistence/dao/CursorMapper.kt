/*
 * Turns the rows of an executed query into a list of row objects, and the integer kind chosen at
 * construction decides which row type is built. mapRows is the only entry point. It holds one
 * local function per row type, and each one resolves its column indices, walks the cursor with
 * moveToNext, reads text through the statement and numbers through the cursor, and hands
 * serialized text columns to converters reached through the DAO given as source. Each branch casts
 * source to one particular DAO class, so the kind and the source passed to a constructor must
 * belong together. The message branch, readMessageRows, reads a joined row whose columns may be
 * missing and splits it into a message, an optional contact and an optional attachment.
 */
package app.persistence.dao

import android.database.Cursor
import app.data.AppNavigation
import app.data.ArticleReference
import app.data.Attachment2
import app.data.BookmarkEntity
import app.data.Contact
import app.data.EventReference
import app.data.LinkPreview
import app.data.Message
import app.data.MessageBundle
import app.data.NotificationEntity
import app.data.PageEntity
import app.data.LikesEntityRow as ReactionEntity
import app.data.ReferenceContainer
import app.data.TeaserMedia
import com.quaranix.messenger.android.io.model.receive.AppResponse as TopApp
import app.data.VideoPreview
import app.db.CursorQuery
import app.db.SqlStatement
import app.db.StatementUtils.findColumn
import app.db.StatementUtils.findColumnOrThrow
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.paging.CursorSQLiteStatement
import app.persistence.BaseDao
import app.persistence.Converters
import androidx.sqlite.db.SupportSQLiteQuery
import app.serialization.ContentModel
import app.model.response.ImageMetaData2 as ImageMetaData
import app.model.response.ImageUrls
import com.quaranix.messenger.android.io.model.receive.LikeCountResponse
import com.quaranix.messenger.android.io.model.receive.NotificationMessageArgumentsResponse
import com.quaranix.messenger.android.io.model.receive.NotificationTargetResponse
import app.model.response.PermissionsResponse
import com.quaranix.messenger.android.io.model.receive.SenderItemResponse
import com.quaranix.messenger.android.io.model.receive.SharedTargetDataResponse
import com.quaranix.messenger.android.io.model.receive.StoryTargetItemResponse
import com.quaranix.messenger.android.io.model.receive.TimelineItemType
import com.quaranix.messenger.android.io.persistence.data.FileDetails
import com.quaranix.messenger.android.io.persistence.data.Page.Companion.PageLocalType

/**
 * Query wrapper over CursorQuery that carries the two values mapRows needs, kind and source. The
 * database, query and table names go straight to the superclass, and nothing ties a particular
 * constructor overload to a particular kind.
 */
class CursorMapper : CursorQuery {
    /**
     * Branch selector read on each mapRows call: 0 bookmarks, 1 contacts through the ContactDao, 2
     * file details, 3 reactions, 4 message bundles, 5 contacts mapped column by column, 6
     * notifications. Every other value, such as 7 or -1, falls through to page mapping. Nothing
     * range-checks it, so a wrong number gives page rows, or a cast failure if source is not a
     * PageDao2.
     */
    val kind: Int
    /**
     * DAO whose converter objects decode serialized columns. It is stored as BaseDao<*> and cast
     * inside each branch to the class that branch needs: BookmarkDao, ContactDao, FileDetailsDao,
     * CommentDao, MessageDao, NewsDao2, PageDao2 or MessageItemDao. A mismatch with kind therefore
     * shows up only as a ClassCastException while mapRows runs, not at construction.
     */
    val source: BaseDao<*>

    /**
     * Overload for a plain SupportSQLiteQuery. Unlike the two RoomSQLiteQuery overloads it passes
     * no boolean flag to the superclass. It only stores kind and source after super has taken the
     * query and table names.
     */
    constructor(

        cursor: SupportSQLiteQuery,
        source: BaseDao<*>,
        database: RoomDatabase,
        tableNames: Array<String>, kind: Int
    ) : super(database, cursor, tableNames) {
        // kind and source are vals assigned in every constructor, so they never change after
        // construction and every mapRows call on one instance takes the same branch with the same
        // DAO.
        this.kind = kind
        this.source = source
    }

    /**
     * RoomSQLiteQuery overload with an extra boolean argument. The superclass receives false as
     * its flag here, whereas the otherwise identical overload below passes true.
     */
    constructor(
        registry: RoomSQLiteQuery,
        source: BaseDao<*>,
        database: RoomDatabase,
        tableNames: Array<String>, kind: Int,
        inTransaction: Boolean
    ) : super(database, registry, false, tableNames) {
        this.kind = kind
        this.source = source
    }

    /**
     * Same arguments as the overload above minus the boolean. It forwards true as the superclass
     * flag, so which of the two RoomSQLiteQuery overloads a caller uses decides the value of that
     * flag.
     */
    constructor(
        registry: RoomSQLiteQuery,
        source: BaseDao<*>,
        database: RoomDatabase,
        tableNames: Array<String>, kind: Int
    ) : super(database, registry, true, tableNames) {
        this.kind = kind
        this.source = source
    }

    /**
     * Consumes the statement's cursor from its current position to the end and returns the rows as
     * a raw ArrayList<*>. The element type depends on kind, so callers must cast the result to the
     * list type that matches the kind they constructed with. The local functions capture statement
     * and source from this scope, and this method does not close the cursor.
     */
    override fun mapRows(statement: SqlStatement): ArrayList<*> {
        // Builds BookmarkEntity rows, the widest mapping here with 33 columns. Author, recipient
        // and the nested reference, preview, story and media columns are decoded through the
        // BookmarkDao converters.
        fun handleBookmark(): ArrayList<BookmarkEntity> {
            // _cursor is the same object the statement exposes, so isNull and getLong on it and
            // getString on the statement all refer to whichever row moveToNext last moved to.
            val _cursor: Cursor = statement.cursor
            // The cast sits before any row is read, so a source of the wrong class fails even when
            // the cursor is empty. The reaction and contact-row branches instead cast per row.
            val dao = source as BookmarkDao
            // Indices are resolved once, before the loop, and reused for every row. The OrThrow
            // lookup is used with no later -1 checks, in contrast to readMessageRows, which looks
            // columns up with findColumn and tolerates missing ones.
            val _cursorIndexOfIdBookmark: Int = findColumnOrThrow(statement, "idBookmark")
            val _cursorIndexOfCreated: Int = findColumnOrThrow(statement, "created")
            val _cursorIndexOfAuthor: Int = findColumnOrThrow(statement, "author")
            val _cursorIndexOfRecipient: Int = findColumnOrThrow(statement, "recipient")
            val _cursorIndexOfTargetId: Int = findColumnOrThrow(statement, "targetId")
            val _cursorIndexOfTargetType: Int = findColumnOrThrow(statement, "targetType")
            val _cursorIndexOfContent: Int = findColumnOrThrow(statement, "content")
            val _cursorIndexOfMessage: Int = findColumnOrThrow(statement, "message")
            val _cursorIndexOfReadConfirmation: Int = findColumnOrThrow(statement, "readConfirmation")
            val _cursorIndexOfWasDeleted: Int = findColumnOrThrow(statement, "wasDeleted")
            val _cursorIndexOfTotalElements: Int = findColumnOrThrow(statement, "totalElements")
            val _cursorIndexOfLast: Int = findColumnOrThrow(statement, "last")
            val _cursorIndexOfPageable: Int = findColumnOrThrow(statement, "pageable")
            val _cursorIndexOfItemType: Int = findColumnOrThrow(statement, "itemType")
            val _cursorIndexOfEvent: Int = findColumnOrThrow(statement, "event")
            val _cursorIndexOfArticle: Int = findColumnOrThrow(statement, "article")
            val _cursorIndexOfPage: Int = findColumnOrThrow(statement, "page")
            val _cursorIndexOfWorkspace: Int = findColumnOrThrow(statement, "workspace")
            val _cursorIndexOfRelevantSharedData: Int = findColumnOrThrow(statement, "relevantSharedData")
            val _cursorIndexOfTargetItemId: Int = findColumnOrThrow(statement, "targetItemId")
            val _cursorIndexOfAttachment: Int = findColumnOrThrow(statement, "attachment")
            val _cursorIndexOfLinkPreviews: Int = findColumnOrThrow(statement, "linkPreviews")
            val _cursorIndexOfVideoPreviews: Int = findColumnOrThrow(statement, "videoPreviews")
            val _cursorIndexOfStoryTarget: Int = findColumnOrThrow(statement, "storyTarget")
            val _cursorIndexOfIsReadConfirmed: Int = findColumnOrThrow(statement, "isReadConfirmed")
            val _cursorIndexOfTeaserTitle: Int = findColumnOrThrow(statement, "teaserTitle")
            val _cursorIndexOfTeaserContent: Int = findColumnOrThrow(statement, "teaserContent")
            val _cursorIndexOfTeaserMedia: Int = findColumnOrThrow(statement, "teaserMedia")
            val _cursorIndexOfSurveyLink: Int = findColumnOrThrow(statement, "surveyLink")
            val _cursorIndexOfSurveyButtonText: Int = findColumnOrThrow(statement, "surveyButtonText")
            val _cursorIndexOfTitle: Int = findColumnOrThrow(statement, "title")
            val _cursorIndexOfSurveyType: Int = findColumnOrThrow(statement, "surveyType")
            val _cursorIndexOfIsTimelinePoll: Int = findColumnOrThrow(statement, "isTimelinePoll")
            // The result list starts empty, so a cursor with no rows returns an empty list without
            // touching any converter.
            val _result: ArrayList<BookmarkEntity> = ArrayList<BookmarkEntity>()
            // moveToNext advances one row per pass and returns false after the last row, which
            // ends the loop. Every read below refers to the row just moved to.
            while (_cursor.moveToNext()) {
                val _item: BookmarkEntity
                val _tmpIdBookmark: String
                // Columns the entity declares non-null, like idBookmark, are read with no isNull
                // guard. Only nullable columns get the isNull branch seen next for created.
                _tmpIdBookmark = statement.getString(_cursorIndexOfIdBookmark)
                val _tmpCreated: Long?
                if (_cursor.isNull(_cursorIndexOfCreated)) {
                    _tmpCreated = null
                } else {
                    _tmpCreated = _cursor.getLong(_cursorIndexOfCreated)
                }
                val _tmpAuthor: String?
                if (_cursor.isNull(_cursorIndexOfAuthor)) {
                    _tmpAuthor = null
                } else {
                    _tmpAuthor = statement.getString(_cursorIndexOfAuthor)
                }
                // The author text, possibly null, is decoded by toSenderItem. This is the only
                // decoded value in the bookmark mapping with an explicit null check: a null result
                // throws below. That aborts the whole call and discards the rows already
                // collected, rather than skipping the one bad row.
                val _tmpAuthor_1: SenderItemResponse? = dao.converters.toSenderItem(_tmpAuthor)
                if (_tmpAuthor_1 == null) {
                    throw IllegalStateException("Expected NON-NULL 'com.quaranix.messenger.android.io.model.receive.SenderItemResponse', but it was NULL.")

                } else {
                    // The rest of the row is read only inside this else branch, so none of the
                    // other columns is touched for a row whose author failed to decode.
                    val _tmpRecipient: String?
                    if (_cursor.isNull(_cursorIndexOfRecipient)) {
                        _tmpRecipient = null
                    } else {
                        _tmpRecipient = statement.getString(_cursorIndexOfRecipient)
                    }
                    // Recipient goes through convertSenderResponse rather than the toSenderItem
                    // used for author, and its result may stay null without any error.
                    val _tmpRecipient_1: SenderItemResponse? = dao.converters.convertSenderResponse(_tmpRecipient)
                    val _tmpTargetId: String
                    _tmpTargetId = statement.getString(_cursorIndexOfTargetId)
                    val _tmpTargetType: String
                    _tmpTargetType = statement.getString(_cursorIndexOfTargetType)
                    val _tmpContent: String?
                    if (_cursor.isNull(_cursorIndexOfContent)) {
                        _tmpContent = null
                    } else {
                        _tmpContent = statement.getString(_cursorIndexOfContent)
                    }
                    val _tmpMessage: String?
                    if (_cursor.isNull(_cursorIndexOfMessage)) {
                        _tmpMessage = null
                    } else {
                        _tmpMessage = statement.getString(_cursorIndexOfMessage)
                    }
                    val _tmp: Int?
                    if (_cursor.isNull(_cursorIndexOfReadConfirmation)) {
                        _tmp = null
                    } else {
                        // toInt keeps only the low 32 bits of the stored long. A value of
                        // 4294967296 therefore becomes 0 and maps to false, while 1 or 2 stay
                        // non-zero.
                        _tmp = _cursor.getLong(_cursorIndexOfReadConfirmation).toInt()
                    }
                    // Nullable flags are three-state: a NULL column keeps null, 0 gives false, and
                    // any other integer gives true. The same pattern is repeated for last,
                    // isReadConfirmed and isTimelinePoll.
                    val _tmpReadConfirmation: Boolean? = _tmp?.let({ it != 0 })
                    val _tmp_1: Int
                    // wasDeleted is a non-null flag and is read without an isNull check, unlike
                    // readConfirmation just above.
                    _tmp_1 = _cursor.getLong(_cursorIndexOfWasDeleted).toInt()
                    val _tmpWasDeleted: Boolean
                    _tmpWasDeleted = _tmp_1 != 0
                    val _tmpTotalElements: Long
                    // totalElements and pageable are non-null Long values read directly with
                    // getLong, with no null branch.
                    _tmpTotalElements = _cursor.getLong(_cursorIndexOfTotalElements)
                    val _tmp_2: Int?
                    if (_cursor.isNull(_cursorIndexOfLast)) {
                        _tmp_2 = null
                    } else {
                        _tmp_2 = _cursor.getLong(_cursorIndexOfLast).toInt()
                    }
                    val _tmpLast: Boolean? = _tmp_2?.let({ it != 0 })
                    val _tmpPageable: Long
                    _tmpPageable = _cursor.getLong(_cursorIndexOfPageable)
                    val _tmpItemType: String
                    // itemType is required text. It is converted to a TimelineItemType by
                    // timelineItemTypeFromString, whose result is declared non-null.
                    _tmpItemType = statement.getString(_cursorIndexOfItemType)
                    val _tmpItemType_1: TimelineItemType
                    _tmpItemType_1 = dao.converters.timelineItemTypeFromString(_tmpItemType)
                    val _tmpEvent: String?
                    if (_cursor.isNull(_cursorIndexOfEvent)) {
                        _tmpEvent = null
                    } else {
                        _tmpEvent = statement.getString(_cursorIndexOfEvent)
                    }
                    // Event, article, page, workspace, shared data and story target are each
                    // stored as one text column. Each is passed to its converter even when NULL,
                    // as a null argument, and each result may be null.
                    val _tmpEvent_1: EventReference? = dao.converters.toEvent(_tmpEvent)
                    val _tmpArticle: String?
                    if (_cursor.isNull(_cursorIndexOfArticle)) {
                        _tmpArticle = null
                    } else {
                        _tmpArticle = statement.getString(_cursorIndexOfArticle)
                    }
                    val _tmpArticle_1: ArticleReference? = dao.converters.toArticle(_tmpArticle)
                    val _tmpPage: String?
                    if (_cursor.isNull(_cursorIndexOfPage)) {
                        _tmpPage = null
                    } else {
                        _tmpPage = statement.getString(_cursorIndexOfPage)
                    }
                    // page and workspace share the toReferenceContainer converter, so both columns
                    // must hold the same serialized format.
                    val _tmpPage_1: ReferenceContainer? = dao.converters.toReferenceContainer(_tmpPage)
                    val _tmpWorkspace: String?
                    if (_cursor.isNull(_cursorIndexOfWorkspace)) {
                        _tmpWorkspace = null
                    } else {
                        _tmpWorkspace = statement.getString(_cursorIndexOfWorkspace)
                    }
                    val _tmpWorkspace_1: ReferenceContainer? = dao.converters.toReferenceContainer(_tmpWorkspace)
                    val _tmpRelevantSharedData: String?
                    if (_cursor.isNull(_cursorIndexOfRelevantSharedData)) {
                        _tmpRelevantSharedData = null
                    } else {
                        _tmpRelevantSharedData = statement.getString(_cursorIndexOfRelevantSharedData)
                    }
                    val _tmpRelevantSharedData_1: SharedTargetDataResponse? = dao.converters.toSharedTargetData(_tmpRelevantSharedData)
                    val _tmpTargetItemId: String
                    _tmpTargetItemId = statement.getString(_cursorIndexOfTargetItemId)
                    val _tmpAttachment: String?
                    if (_cursor.isNull(_cursorIndexOfAttachment)) {
                        _tmpAttachment = null
                    } else {
                        _tmpAttachment = statement.getString(_cursorIndexOfAttachment)
                    }
                    // Attachments, link previews, video previews and teaser media each expand from
                    // a single text column into an ArrayList through their own converter. Their
                    // results are nullable.
                    val _tmpAttachment_1: ArrayList<Attachment2>? = dao.converters.toAttachments(_tmpAttachment)
                    val _tmpLinkPreviews: String?
                    if (_cursor.isNull(_cursorIndexOfLinkPreviews)) {
                        _tmpLinkPreviews = null
                    } else {
                        _tmpLinkPreviews = statement.getString(_cursorIndexOfLinkPreviews)
                    }
                    val _tmpLinkPreviews_1: ArrayList<LinkPreview>? = dao.converters.toLinkPreviews(_tmpLinkPreviews)
                    val _tmpVideoPreviews: String?
                    if (_cursor.isNull(_cursorIndexOfVideoPreviews)) {
                        _tmpVideoPreviews = null
                    } else {
                        _tmpVideoPreviews = statement.getString(_cursorIndexOfVideoPreviews)
                    }
                    val _tmpVideoPreviews_1: ArrayList<VideoPreview>? = dao.converters.toVideoPreviews(_tmpVideoPreviews)
                    val _tmpStoryTarget: String?
                    if (_cursor.isNull(_cursorIndexOfStoryTarget)) {
                        _tmpStoryTarget = null
                    } else {
                        _tmpStoryTarget = statement.getString(_cursorIndexOfStoryTarget)
                    }
                    val _tmpStoryTarget_1: StoryTargetItemResponse? = dao.converters.toStoryTarget(_tmpStoryTarget)
                    val _tmp_3: Int?
                    if (_cursor.isNull(_cursorIndexOfIsReadConfirmed)) {
                        _tmp_3 = null
                    } else {
                        _tmp_3 = _cursor.getLong(_cursorIndexOfIsReadConfirmed).toInt()
                    }
                    val _tmpIsReadConfirmed: Boolean? = _tmp_3?.let({ it != 0 })
                    val _tmpTeaserTitle: String?
                    if (_cursor.isNull(_cursorIndexOfTeaserTitle)) {
                        _tmpTeaserTitle = null
                    } else {
                        _tmpTeaserTitle = statement.getString(_cursorIndexOfTeaserTitle)
                    }
                    val _tmpTeaserContent: String?
                    if (_cursor.isNull(_cursorIndexOfTeaserContent)) {
                        _tmpTeaserContent = null
                    } else {
                        _tmpTeaserContent = statement.getString(_cursorIndexOfTeaserContent)
                    }
                    val _tmpTeaserMedia: String?
                    if (_cursor.isNull(_cursorIndexOfTeaserMedia)) {
                        _tmpTeaserMedia = null
                    } else {
                        _tmpTeaserMedia = statement.getString(_cursorIndexOfTeaserMedia)
                    }
                    val _tmpTeaserMedia_1: ArrayList<TeaserMedia>? = dao.converters.toTeaserMedia(_tmpTeaserMedia)
                    val _tmpSurveyLink: String?
                    if (_cursor.isNull(_cursorIndexOfSurveyLink)) {
                        _tmpSurveyLink = null
                    } else {
                        _tmpSurveyLink = statement.getString(_cursorIndexOfSurveyLink)
                    }
                    val _tmpSurveyButtonText: String?
                    if (_cursor.isNull(_cursorIndexOfSurveyButtonText)) {
                        _tmpSurveyButtonText = null
                    } else {
                        _tmpSurveyButtonText = statement.getString(_cursorIndexOfSurveyButtonText)
                    }
                    val _tmpTitle: String?
                    if (_cursor.isNull(_cursorIndexOfTitle)) {
                        _tmpTitle = null
                    } else {
                        _tmpTitle = statement.getString(_cursorIndexOfTitle)
                    }
                    val _tmpSurveyType: String?
                    if (_cursor.isNull(_cursorIndexOfSurveyType)) {
                        _tmpSurveyType = null
                    } else {
                        _tmpSurveyType = statement.getString(_cursorIndexOfSurveyType)
                    }
                    val _tmp_4: Int?
                    if (_cursor.isNull(_cursorIndexOfIsTimelinePoll)) {
                        _tmp_4 = null
                    } else {
                        _tmp_4 = _cursor.getLong(_cursorIndexOfIsTimelinePoll).toInt()
                    }
                    val _tmpIsTimelinePoll: Boolean? = _tmp_4?.let({ it != 0 })
                    // Arguments are positional, so their order must follow the BookmarkEntity
                    // constructor exactly. Neighbours of the same type, such as teaserTitle and
                    // teaserContent, would still compile if swapped and silently exchange values.
                    _item = BookmarkEntity(
                        _tmpIdBookmark,
                        _tmpCreated,
                        _tmpAuthor_1,
                        _tmpRecipient_1,
                        _tmpTargetId,
                        _tmpTargetType,
                        _tmpContent,
                        _tmpMessage,
                        _tmpReadConfirmation,
                        _tmpWasDeleted,
                        _tmpTotalElements,
                        _tmpLast,
                        _tmpPageable,
                        _tmpItemType_1,
                        _tmpEvent_1,
                        _tmpArticle_1,
                        _tmpPage_1,
                        _tmpWorkspace_1,
                        _tmpRelevantSharedData_1,
                        _tmpTargetItemId,
                        _tmpAttachment_1,
                        _tmpLinkPreviews_1,
                        _tmpVideoPreviews_1,
                        _tmpStoryTarget_1,
                        _tmpIsReadConfirmed,
                        _tmpTeaserTitle,
                        _tmpTeaserContent,
                        _tmpTeaserMedia_1,
                        _tmpSurveyLink,
                        _tmpSurveyButtonText,
                        _tmpTitle,
                        _tmpSurveyType,
                        _tmpIsTimelinePoll
                    )
                    // Only rows that got past the author check reach this add.
                    _result.add(_item)
                }
            }
            return _result
        }

        // Maps contacts without resolving any column here. Each row is handed to
        // ContactDao.contactFromStatement, which reads the current row itself, so column handling
        // for this kind lives in that DAO.
        fun handleContacts(): ArrayList<Contact> {
            val _result: ArrayList<Contact> = ArrayList<Contact>()
            while (statement.cursor.moveToNext()) {
                // A new CursorSQLiteStatement wraps the same cursor on every pass, and the cast to
                // ContactDao is repeated per row. On an empty cursor the cast is never evaluated.
                _result.add((source as ContactDao).contactFromStatement(CursorSQLiteStatement(statement.cursor)))
            }
            return _result
        }

        // Builds ReactionEntity rows from 14 columns. Sender identity, timestamps, target and the
        // two flags are required, while sender type, initials, colour and reaction type may be
        // NULL.
        fun handleReactions(): ArrayList<ReactionEntity> {
            val _cursor: Cursor = statement.cursor
            val _cursorIndexOfSenderId: Int = findColumnOrThrow(statement, "senderId")
            val _cursorIndexOfSenderSlug: Int = findColumnOrThrow(statement, "senderSlug")
            val _cursorIndexOfSenderDisplayName: Int = findColumnOrThrow(statement, "senderDisplayName")
            val _cursorIndexOfSenderType: Int = findColumnOrThrow(statement, "senderType")
            val _cursorIndexOfImageUrls: Int = findColumnOrThrow(statement, "imageUrls")
            val _cursorIndexOfSenderInitials: Int = findColumnOrThrow(statement, "senderInitials")
            val _cursorIndexOfSenderColor: Int = findColumnOrThrow(statement, "senderColor")
            val _cursorIndexOfCreated: Int = findColumnOrThrow(statement, "created")
            val _cursorIndexOfModified: Int = findColumnOrThrow(statement, "modified")
            val _cursorIndexOfTargetId: Int = findColumnOrThrow(statement, "targetId")
            val _cursorIndexOfTargetType: Int = findColumnOrThrow(statement, "targetType")
            val _cursorIndexOfIsPublic: Int = findColumnOrThrow(statement, "isPublic")
            val _cursorIndexOfExternalWorkspaceMember: Int = findColumnOrThrow(statement, "externalWorkspaceMember")
            val _cursorIndexOfReactionType: Int = findColumnOrThrow(statement, "reactionType")
            val _result: ArrayList<ReactionEntity> = ArrayList<ReactionEntity>()
            while (_cursor.moveToNext()) {
                val _item: ReactionEntity
                val _tmpSenderId: String
                // senderId, senderSlug and senderDisplayName are non-null text read without isNull
                // checks.
                _tmpSenderId = statement.getString(_cursorIndexOfSenderId)
                val _tmpSenderSlug: String
                _tmpSenderSlug = statement.getString(_cursorIndexOfSenderSlug)
                val _tmpSenderDisplayName: String
                _tmpSenderDisplayName = statement.getString(_cursorIndexOfSenderDisplayName)
                val _tmpSenderType: String?
                if (_cursor.isNull(_cursorIndexOfSenderType)) {
                    _tmpSenderType = null
                } else {
                    _tmpSenderType = statement.getString(_cursorIndexOfSenderType)
                }
                val _tmpImageUrls: String?
                if (_cursor.isNull(_cursorIndexOfImageUrls)) {
                    _tmpImageUrls = null
                } else {
                    _tmpImageUrls = statement.getString(_cursorIndexOfImageUrls)
                }
                // The CommentDao cast is done once per row, so a wrong source type fails only when a
                // row exists; on an empty cursor no cast happens at all.
                val _tmpImageUrls_1: ImageUrls = (source as CommentDao).typeConverters.toImageUrls(_tmpImageUrls)
                val _tmpSenderInitials: String?
                if (_cursor.isNull(_cursorIndexOfSenderInitials)) {
                    _tmpSenderInitials = null
                } else {
                    _tmpSenderInitials = statement.getString(_cursorIndexOfSenderInitials)
                }
                val _tmpSenderColor: String?
                if (_cursor.isNull(_cursorIndexOfSenderColor)) {
                    _tmpSenderColor = null
                } else {
                    _tmpSenderColor = statement.getString(_cursorIndexOfSenderColor)
                }
                // created and modified are plain Long values with no null handling.
                val _tmpCreated: Long
                _tmpCreated = _cursor.getLong(_cursorIndexOfCreated)
                val _tmpModified: Long
                _tmpModified = _cursor.getLong(_cursorIndexOfModified)
                val _tmpTargetId: String
                _tmpTargetId = statement.getString(_cursorIndexOfTargetId)
                val _tmpTargetType: String
                _tmpTargetType = statement.getString(_cursorIndexOfTargetType)
                val _tmpIsPublic: Boolean
                val _tmp: Int
                _tmp = _cursor.getLong(_cursorIndexOfIsPublic).toInt()
                // isPublic and externalWorkspaceMember are non-null flags: 0 gives false and any
                // other value gives true.
                _tmpIsPublic = _tmp != 0
                val _tmpExternalWorkspaceMember: Boolean
                val _tmp_1: Int
                _tmp_1 = _cursor.getLong(_cursorIndexOfExternalWorkspaceMember).toInt()
                _tmpExternalWorkspaceMember = _tmp_1 != 0
                val _tmpReactionType: String?
                if (_cursor.isNull(_cursorIndexOfReactionType)) {
                    _tmpReactionType = null
                } else {
                    _tmpReactionType = statement.getString(_cursorIndexOfReactionType)
                }
                // Fourteen positional arguments in the ReactionEntity constructor order. The
                // decoded ImageUrls sits in fifth place, between sender type and initials.
                _item = ReactionEntity(
                    _tmpSenderId,
                    _tmpSenderSlug,
                    _tmpSenderDisplayName,
                    _tmpSenderType,
                    _tmpImageUrls_1,
                    _tmpSenderInitials,
                    _tmpSenderColor,
                    _tmpCreated,
                    _tmpModified,
                    _tmpTargetId,
                    _tmpTargetType,
                    _tmpIsPublic,
                    _tmpExternalWorkspaceMember,
                    _tmpReactionType
                )
                _result.add(_item)
            }
            return _result
        }

        // Builds FileDetails rows from 21 columns. Like counts, permissions, image metadata and
        // the sender are decoded through the FileDetailsDao converters.
        fun handleFiles(): ArrayList<FileDetails> {
            val _cursor: Cursor = statement.cursor
            // Cast done once before the loop, so, as in the bookmark branch, a wrong source fails
            // even for an empty result.
            val dao = source as FileDetailsDao
            val _cursorIndexOfId: Int = findColumnOrThrow(statement, "id")
            val _cursorIndexOfSenderId: Int = findColumnOrThrow(statement, "senderId")
            val _cursorIndexOfName: Int = findColumnOrThrow(statement, "name")
            val _cursorIndexOfDisplayName: Int = findColumnOrThrow(statement, "displayName")
            val _cursorIndexOfCreated: Int = findColumnOrThrow(statement, "created")
            val _cursorIndexOfModified: Int = findColumnOrThrow(statement, "modified")
            val _cursorIndexOfTypeName: Int = findColumnOrThrow(statement, "typeName")
            val _cursorIndexOfContentType: Int = findColumnOrThrow(statement, "contentType")
            val _cursorIndexOfDescription: Int = findColumnOrThrow(statement, "description")
            val _cursorIndexOfLength: Int = findColumnOrThrow(statement, "length")
            val _cursorIndexOfFolder: Int = findColumnOrThrow(statement, "folder")
            val _cursorIndexOfParentId: Int = findColumnOrThrow(statement, "parentId")
            val _cursorIndexOfAppRoot: Int = findColumnOrThrow(statement, "appRoot")
            val _cursorIndexOfSubscriptionToken: Int = findColumnOrThrow(statement, "subscriptionToken")
            val _cursorIndexOfLikeCountResponse: Int = findColumnOrThrow(statement, "likeCountResponse")
            val _cursorIndexOfCommentCount: Int = findColumnOrThrow(statement, "commentCount")
            val _cursorIndexOfPermissions: Int = findColumnOrThrow(statement, "permissions")
            val _cursorIndexOfImageMetaData: Int = findColumnOrThrow(statement, "imageMetaData")
            val _cursorIndexOfSubscribedForNotifications: Int =
                findColumnOrThrow(statement, "subscribedForNotifications")
            val _cursorIndexOfAuthorName: Int = findColumnOrThrow(statement, "authorName")
            val _cursorIndexOfSender: Int = findColumnOrThrow(statement, "sender")
            val _result: ArrayList<FileDetails> = ArrayList<FileDetails>()
            while (_cursor.moveToNext()) {
                val _item: FileDetails
                val _tmpId: String
                // id and senderId are required text. Name, display name, type name, content type
                // and description are optional and keep null for NULL columns.
                _tmpId = statement.getString(_cursorIndexOfId)
                val _tmpSenderId: String
                _tmpSenderId = statement.getString(_cursorIndexOfSenderId)
                val _tmpName: String?
                if (_cursor.isNull(_cursorIndexOfName)) {
                    _tmpName = null
                } else {
                    _tmpName = statement.getString(_cursorIndexOfName)
                }
                val _tmpDisplayName: String?
                if (_cursor.isNull(_cursorIndexOfDisplayName)) {
                    _tmpDisplayName = null
                } else {
                    _tmpDisplayName = statement.getString(_cursorIndexOfDisplayName)
                }
                val _tmpCreated: Long
                // created and modified are required longs here, unlike pages, where both are
                // nullable.
                _tmpCreated = _cursor.getLong(_cursorIndexOfCreated)
                val _tmpModified: Long
                _tmpModified = _cursor.getLong(_cursorIndexOfModified)
                val _tmpTypeName: String?
                if (_cursor.isNull(_cursorIndexOfTypeName)) {
                    _tmpTypeName = null
                } else {
                    _tmpTypeName = statement.getString(_cursorIndexOfTypeName)
                }
                val _tmpContentType: String?
                if (_cursor.isNull(_cursorIndexOfContentType)) {
                    _tmpContentType = null
                } else {
                    _tmpContentType = statement.getString(_cursorIndexOfContentType)
                }
                val _tmpDescription: String?
                if (_cursor.isNull(_cursorIndexOfDescription)) {
                    _tmpDescription = null
                } else {
                    _tmpDescription = statement.getString(_cursorIndexOfDescription)
                }
                // length is an optional Long, so a NULL size stays null instead of turning into 0.
                val _tmpLength: Long?
                if (_cursor.isNull(_cursorIndexOfLength)) {
                    _tmpLength = null
                } else {
                    _tmpLength = _cursor.getLong(_cursorIndexOfLength)
                }
                val _tmp: Int?
                if (_cursor.isNull(_cursorIndexOfFolder)) {
                    _tmp = null
                } else {
                    _tmp = _cursor.getLong(_cursorIndexOfFolder).toInt()
                }
                // folder and appRoot are three-state flags: NULL stays null, 0 is false and any
                // other value is true.
                val _tmpFolder: Boolean? = _tmp?.let({ it != 0 })
                val _tmpParentId: String?
                if (_cursor.isNull(_cursorIndexOfParentId)) {
                    _tmpParentId = null
                } else {
                    _tmpParentId = statement.getString(_cursorIndexOfParentId)
                }
                val _tmp_1: Int?
                if (_cursor.isNull(_cursorIndexOfAppRoot)) {
                    _tmp_1 = null
                } else {
                    _tmp_1 = _cursor.getLong(_cursorIndexOfAppRoot).toInt()
                }
                val _tmpAppRoot: Boolean? = _tmp_1?.let({ it != 0 })
                val _tmpSubscriptionToken: String?
                if (_cursor.isNull(_cursorIndexOfSubscriptionToken)) {
                    _tmpSubscriptionToken = null
                } else {
                    _tmpSubscriptionToken = statement.getString(_cursorIndexOfSubscriptionToken)
                }
                val _tmpLikeCountResponse: String?
                if (_cursor.isNull(_cursorIndexOfLikeCountResponse)) {
                    _tmpLikeCountResponse = null
                } else {
                    _tmpLikeCountResponse = statement.getString(_cursorIndexOfLikeCountResponse)
                }
                // The like count converter receives null when the column is NULL, and its result
                // may be null.
                val _tmpLikeCountResponse_1: LikeCountResponse? = dao.converters
                    .toLikeCountResponse(_tmpLikeCountResponse)
                val _tmpCommentCount: Int?
                if (_cursor.isNull(_cursorIndexOfCommentCount)) {
                    _tmpCommentCount = null
                } else {
                    // commentCount is read as a long and narrowed with toInt, and it stays
                    // nullable when the column is NULL.
                    _tmpCommentCount = _cursor.getLong(_cursorIndexOfCommentCount).toInt()
                }
                val _tmpPermissions: String?
                if (_cursor.isNull(_cursorIndexOfPermissions)) {
                    _tmpPermissions = null
                } else {
                    _tmpPermissions = statement.getString(_cursorIndexOfPermissions)
                }
                val _tmpPermissions_1: PermissionsResponse? = dao.converters
                    .toPermissions(_tmpPermissions)
                val _tmpImageMetaData: String?
                if (_cursor.isNull(_cursorIndexOfImageMetaData)) {
                    _tmpImageMetaData = null
                } else {
                    _tmpImageMetaData = statement.getString(_cursorIndexOfImageMetaData)
                }
                val _tmpImageMetaData_1: ImageMetaData? = dao.converters
                    .toImageMetaData(_tmpImageMetaData)
                val _tmpSubscribedForNotifications: Boolean
                val _tmp_2: Int
                _tmp_2 = _cursor.getLong(_cursorIndexOfSubscribedForNotifications).toInt()
                // subscribedForNotifications is a required flag read with no isNull check.
                _tmpSubscribedForNotifications = _tmp_2 != 0
                val _tmpAuthorName: String?
                if (_cursor.isNull(_cursorIndexOfAuthorName)) {
                    _tmpAuthorName = null
                } else {
                    _tmpAuthorName = statement.getString(_cursorIndexOfAuthorName)
                }
                val _tmpSender: String?
                if (_cursor.isNull(_cursorIndexOfSender)) {
                    _tmpSender = null
                } else {
                    _tmpSender = statement.getString(_cursorIndexOfSender)
                }
                // The sender column goes through the same convertSenderResponse used for bookmark
                // recipients, and its result may be null.
                val _tmpSender_1: SenderItemResponse? = dao.converters
                    .convertSenderResponse(_tmpSender)
                // Twenty-one positional arguments in the FileDetails constructor order. Most
                // neighbours are nullable String or Long, so a swap would compile and silently
                // move values between fields.
                _item = FileDetails(
                    _tmpId,
                    _tmpSenderId,
                    _tmpName,
                    _tmpDisplayName,
                    _tmpCreated,
                    _tmpModified,
                    _tmpTypeName,
                    _tmpContentType,
                    _tmpDescription,
                    _tmpLength,
                    _tmpFolder,
                    _tmpParentId,
                    _tmpAppRoot,
                    _tmpSubscriptionToken,
                    _tmpLikeCountResponse_1,
                    _tmpCommentCount,
                    _tmpPermissions_1,
                    _tmpImageMetaData_1,
                    _tmpSubscribedForNotifications,
                    _tmpAuthorName,
                    _tmpSender_1
                )
                _result.add(_item)
            }
            return _result
        }

        // Maps Contact rows column by column from 41 columns, in contrast to handleContacts, which
        // delegates each row to the ContactDao. It produces the same Contact type and needs source
        // only to decode customProperties.
        fun handleContactRows(): ArrayList<Contact> {
            val _cursor: Cursor = statement.cursor
            val _cursorIndexOfId: Int = findColumnOrThrow(statement, "id")
            val _cursorIndexOfUpdatedId: Int = findColumnOrThrow(statement, "updatedId")
            val _cursorIndexOfFirstName: Int = findColumnOrThrow(statement, "firstName")
            val _cursorIndexOfLastName: Int = findColumnOrThrow(statement, "lastName")
            val _cursorIndexOfDisplayName: Int = findColumnOrThrow(statement, "displayName")
            val _cursorIndexOfActive: Int = findColumnOrThrow(statement, "active")
            val _cursorIndexOfFollow: Int = findColumnOrThrow(statement, "follow")
            val _cursorIndexOfEmail: Int = findColumnOrThrow(statement, "email")
            val _cursorIndexOfStatus: Int = findColumnOrThrow(statement, "status")
            val _cursorIndexOfCompany: Int = findColumnOrThrow(statement, "company")
            val _cursorIndexOfJobTitle: Int = findColumnOrThrow(statement, "jobTitle")
            val _cursorIndexOfDepartment: Int = findColumnOrThrow(statement, "department")
            val _cursorIndexOfMobile: Int = findColumnOrThrow(statement, "mobile")
            val _cursorIndexOfPhone: Int = findColumnOrThrow(statement, "phone")
            val _cursorIndexOfLocation: Int = findColumnOrThrow(statement, "location")
            val _cursorIndexOfWebsite: Int = findColumnOrThrow(statement, "website")
            val _cursorIndexOfLanguages: Int = findColumnOrThrow(statement, "languages")
            val _cursorIndexOfHomeTown: Int = findColumnOrThrow(statement, "homeTown")
            val _cursorIndexOfSkype: Int = findColumnOrThrow(statement, "skype")
            val _cursorIndexOfXing: Int = findColumnOrThrow(statement, "xing")
            val _cursorIndexOfLinkedin: Int = findColumnOrThrow(statement, "linkedin")
            val _cursorIndexOfTwitter: Int = findColumnOrThrow(statement, "twitter")
            val _cursorIndexOfFacebook: Int = findColumnOrThrow(statement, "facebook")
            val _cursorIndexOfOffice: Int = findColumnOrThrow(statement, "office")
            val _cursorIndexOfEducation: Int = findColumnOrThrow(statement, "education")
            val _cursorIndexOfInterests: Int = findColumnOrThrow(statement, "interests")
            val _cursorIndexOfProjects: Int = findColumnOrThrow(statement, "projects")
            val _cursorIndexOfExpertise: Int = findColumnOrThrow(statement, "expertise")
            val _cursorIndexOfAbout: Int = findColumnOrThrow(statement, "about")
            val _cursorIndexOfDisplayNameInitials: Int = findColumnOrThrow(statement, "displayNameInitials")
            val _cursorIndexOfColor: Int = findColumnOrThrow(statement, "color")
            val _cursorIndexOfAvatar: Int = findColumnOrThrow(statement, "avatar")
            val _cursorIndexOfBirthday: Int = findColumnOrThrow(statement, "birthday")
            val _cursorIndexOfExternalWorkspaceMember: Int = findColumnOrThrow(statement, "externalWorkspaceMember")
            val _cursorIndexOfSlug: Int = findColumnOrThrow(statement, "slug")
            val _cursorIndexOfInteractions: Int = findColumnOrThrow(statement, "interactions")
            val _cursorIndexOfCustomProperties: Int = findColumnOrThrow(statement, "customProperties")
            val _cursorIndexOfCover: Int = findColumnOrThrow(statement, "cover")
            val _cursorIndexOfRoom: Int = findColumnOrThrow(statement, "room")
            val _cursorIndexOfHaiiloPronouns: Int = findColumnOrThrow(statement, "haiiloPronouns")
            val _cursorIndexOfHasMessagingPermission: Int = findColumnOrThrow(statement, "hasMessagingPermission")
            val _result: ArrayList<Contact> = ArrayList<Contact>()
            while (_cursor.moveToNext()) {
                val _item: Contact
                val _tmpId: String
                // id is required text. updatedId below is a required Long read directly with
                // getLong.
                _tmpId = statement.getString(_cursorIndexOfId)
                val _tmpUpdatedId: Long
                _tmpUpdatedId = _cursor.getLong(_cursorIndexOfUpdatedId)
                val _tmpFirstName: String?
                if (_cursor.isNull(_cursorIndexOfFirstName)) {
                    _tmpFirstName = null
                } else {
                    _tmpFirstName = statement.getString(_cursorIndexOfFirstName)
                }
                val _tmpLastName: String?
                if (_cursor.isNull(_cursorIndexOfLastName)) {
                    _tmpLastName = null
                } else {
                    _tmpLastName = statement.getString(_cursorIndexOfLastName)
                }
                // displayName is required, while firstName and lastName above may be NULL.
                val _tmpDisplayName: String
                _tmpDisplayName = statement.getString(_cursorIndexOfDisplayName)
                val _tmpActive: Boolean
                val _tmp: Int
                _tmp = _cursor.getLong(_cursorIndexOfActive).toInt()
                // active and follow are required flags: 0 gives false and any other value gives
                // true.
                _tmpActive = _tmp != 0
                val _tmpFollow: Boolean
                val _tmp_1: Int
                _tmp_1 = _cursor.getLong(_cursorIndexOfFollow).toInt()
                _tmpFollow = _tmp_1 != 0
                val _tmpEmail: String?
                if (_cursor.isNull(_cursorIndexOfEmail)) {
                    _tmpEmail = null
                } else {
                    _tmpEmail = statement.getString(_cursorIndexOfEmail)
                }
                val _tmpStatus: String?
                if (_cursor.isNull(_cursorIndexOfStatus)) {
                    _tmpStatus = null
                } else {
                    _tmpStatus = statement.getString(_cursorIndexOfStatus)
                }
                val _tmpCompany: String?
                if (_cursor.isNull(_cursorIndexOfCompany)) {
                    _tmpCompany = null
                } else {
                    _tmpCompany = statement.getString(_cursorIndexOfCompany)
                }
                val _tmpJobTitle: String?
                if (_cursor.isNull(_cursorIndexOfJobTitle)) {
                    _tmpJobTitle = null
                } else {
                    _tmpJobTitle = statement.getString(_cursorIndexOfJobTitle)
                }
                val _tmpDepartment: String?
                if (_cursor.isNull(_cursorIndexOfDepartment)) {
                    _tmpDepartment = null
                } else {
                    _tmpDepartment = statement.getString(_cursorIndexOfDepartment)
                }
                val _tmpMobile: String?
                if (_cursor.isNull(_cursorIndexOfMobile)) {
                    _tmpMobile = null
                } else {
                    _tmpMobile = statement.getString(_cursorIndexOfMobile)
                }
                val _tmpPhone: String?
                if (_cursor.isNull(_cursorIndexOfPhone)) {
                    _tmpPhone = null
                } else {
                    _tmpPhone = statement.getString(_cursorIndexOfPhone)
                }
                val _tmpLocation: String?
                if (_cursor.isNull(_cursorIndexOfLocation)) {
                    _tmpLocation = null
                } else {
                    _tmpLocation = statement.getString(_cursorIndexOfLocation)
                }
                val _tmpWebsite: String?
                if (_cursor.isNull(_cursorIndexOfWebsite)) {
                    _tmpWebsite = null
                } else {
                    _tmpWebsite = statement.getString(_cursorIndexOfWebsite)
                }
                val _tmpLanguages: String?
                if (_cursor.isNull(_cursorIndexOfLanguages)) {
                    _tmpLanguages = null
                } else {
                    _tmpLanguages = statement.getString(_cursorIndexOfLanguages)
                }
                val _tmpHomeTown: String?
                if (_cursor.isNull(_cursorIndexOfHomeTown)) {
                    _tmpHomeTown = null
                } else {
                    _tmpHomeTown = statement.getString(_cursorIndexOfHomeTown)
                }
                val _tmpSkype: String?
                if (_cursor.isNull(_cursorIndexOfSkype)) {
                    _tmpSkype = null
                } else {
                    _tmpSkype = statement.getString(_cursorIndexOfSkype)
                }
                val _tmpXing: String?
                if (_cursor.isNull(_cursorIndexOfXing)) {
                    _tmpXing = null
                } else {
                    _tmpXing = statement.getString(_cursorIndexOfXing)
                }
                val _tmpLinkedin: String?
                if (_cursor.isNull(_cursorIndexOfLinkedin)) {
                    _tmpLinkedin = null
                } else {
                    _tmpLinkedin = statement.getString(_cursorIndexOfLinkedin)
                }
                val _tmpTwitter: String?
                if (_cursor.isNull(_cursorIndexOfTwitter)) {
                    _tmpTwitter = null
                } else {
                    _tmpTwitter = statement.getString(_cursorIndexOfTwitter)
                }
                val _tmpFacebook: String?
                if (_cursor.isNull(_cursorIndexOfFacebook)) {
                    _tmpFacebook = null
                } else {
                    _tmpFacebook = statement.getString(_cursorIndexOfFacebook)
                }
                val _tmpOffice: String?
                if (_cursor.isNull(_cursorIndexOfOffice)) {
                    _tmpOffice = null
                } else {
                    _tmpOffice = statement.getString(_cursorIndexOfOffice)
                }
                val _tmpEducation: String?
                if (_cursor.isNull(_cursorIndexOfEducation)) {
                    _tmpEducation = null
                } else {
                    _tmpEducation = statement.getString(_cursorIndexOfEducation)
                }
                val _tmpInterests: String?
                if (_cursor.isNull(_cursorIndexOfInterests)) {
                    _tmpInterests = null
                } else {
                    _tmpInterests = statement.getString(_cursorIndexOfInterests)
                }
                val _tmpProjects: String?
                if (_cursor.isNull(_cursorIndexOfProjects)) {
                    _tmpProjects = null
                } else {
                    _tmpProjects = statement.getString(_cursorIndexOfProjects)
                }
                val _tmpExpertise: String?
                if (_cursor.isNull(_cursorIndexOfExpertise)) {
                    _tmpExpertise = null
                } else {
                    _tmpExpertise = statement.getString(_cursorIndexOfExpertise)
                }
                val _tmpAbout: String?
                if (_cursor.isNull(_cursorIndexOfAbout)) {
                    _tmpAbout = null
                } else {
                    _tmpAbout = statement.getString(_cursorIndexOfAbout)
                }
                // displayNameInitials is required text read without an isNull check, unlike the
                // optional colour and avatar that follow.
                val _tmpDisplayNameInitials: String
                _tmpDisplayNameInitials = statement.getString(_cursorIndexOfDisplayNameInitials)
                val _tmpColor: String?
                if (_cursor.isNull(_cursorIndexOfColor)) {
                    _tmpColor = null
                } else {
                    _tmpColor = statement.getString(_cursorIndexOfColor)
                }
                val _tmpAvatar: String?
                if (_cursor.isNull(_cursorIndexOfAvatar)) {
                    _tmpAvatar = null
                } else {
                    _tmpAvatar = statement.getString(_cursorIndexOfAvatar)
                }
                val _tmpBirthday: String?
                if (_cursor.isNull(_cursorIndexOfBirthday)) {
                    _tmpBirthday = null
                } else {
                    _tmpBirthday = statement.getString(_cursorIndexOfBirthday)
                }
                val _tmpExternalWorkspaceMember: Boolean
                val _tmp_2: Int
                _tmp_2 = _cursor.getLong(_cursorIndexOfExternalWorkspaceMember).toInt()
                // externalWorkspaceMember is a required flag with the same 0/non-zero rule.
                _tmpExternalWorkspaceMember = _tmp_2 != 0
                val _tmpSlug: String?
                if (_cursor.isNull(_cursorIndexOfSlug)) {
                    _tmpSlug = null
                } else {
                    _tmpSlug = statement.getString(_cursorIndexOfSlug)
                }
                val _tmpInteractions: Long
                // interactions is a required Long, so the column is read with getLong and no NULL
                // branch.
                _tmpInteractions = _cursor.getLong(_cursorIndexOfInteractions)
                val _tmpCustomProperties: String?
                if (_cursor.isNull(_cursorIndexOfCustomProperties)) {
                    _tmpCustomProperties = null
                } else {
                    _tmpCustomProperties = statement.getString(_cursorIndexOfCustomProperties)
                }
                // Custom properties are decoded through the new colleagues DAO's converters, while
                // readMessageRows uses MessageDao.converters for the same field.
                val _tmpCustomProperties_1 = (source as NewsDao2).statementCache
                    .toCustomProperties(_tmpCustomProperties)
                val _tmpCover: String?
                if (_cursor.isNull(_cursorIndexOfCover)) {
                    _tmpCover = null
                } else {
                    _tmpCover = statement.getString(_cursorIndexOfCover)
                }
                val _tmpRoom: String?
                if (_cursor.isNull(_cursorIndexOfRoom)) {
                    _tmpRoom = null
                } else {
                    _tmpRoom = statement.getString(_cursorIndexOfRoom)
                }
                val _tmpHaiiloPronouns: String?
                if (_cursor.isNull(_cursorIndexOfHaiiloPronouns)) {
                    _tmpHaiiloPronouns = null
                } else {
                    _tmpHaiiloPronouns = statement.getString(_cursorIndexOfHaiiloPronouns)
                }
                // hasMessagingPermission is the last required flag, read with no isNull check.
                val _tmpHasMessagingPermission: Boolean
                val _tmp_3: Int
                _tmp_3 = _cursor.getLong(_cursorIndexOfHasMessagingPermission).toInt()
                _tmpHasMessagingPermission = _tmp_3 != 0
                // Forty-one positional arguments in the Contact constructor order. Most are
                // nullable String, so a misplaced argument still compiles and silently shifts
                // values between fields.
                _item = Contact(
                    _tmpId,
                    _tmpUpdatedId,
                    _tmpFirstName,
                    _tmpLastName,
                    _tmpDisplayName,
                    _tmpActive,
                    _tmpFollow,
                    _tmpEmail,
                    _tmpStatus,
                    _tmpCompany,
                    _tmpJobTitle,
                    _tmpDepartment,
                    _tmpMobile,
                    _tmpPhone,
                    _tmpLocation,
                    _tmpWebsite,
                    _tmpLanguages,
                    _tmpHomeTown,
                    _tmpSkype,
                    _tmpXing,
                    _tmpLinkedin,
                    _tmpTwitter,
                    _tmpFacebook,
                    _tmpOffice,
                    _tmpEducation,
                    _tmpInterests,
                    _tmpProjects,
                    _tmpExpertise,
                    _tmpAbout,
                    _tmpDisplayNameInitials,
                    _tmpColor,
                    _tmpAvatar,
                    _tmpBirthday,
                    _tmpExternalWorkspaceMember,
                    _tmpSlug,
                    _tmpInteractions,
                    _tmpCustomProperties_1,
                    _tmpCover,
                    _tmpRoom,
                    _tmpHaiiloPronouns,
                    _tmpHasMessagingPermission
                )
                _result.add(_item)
            }
            return _result
        }

        // Builds PageEntity rows from 27 columns. This branch runs for every kind the dispatch
        // does not name, and its converters come from the entityCache of PageDao2.
        fun handlePages(): ArrayList<PageEntity> {
            val _cursor: Cursor = statement.cursor
            // Cast before the loop, so a non-PageDao2 source fails even when the query returns
            // nothing.
            val dao = source as PageDao2
            val _cursorIndexOfId: Int = findColumnOrThrow(statement, "id")
            val _cursorIndexOfSlug: Int = findColumnOrThrow(statement, "slug")
            val _cursorIndexOfTypeName: Int = findColumnOrThrow(statement, "typeName")
            val _cursorIndexOfCreated: Int = findColumnOrThrow(statement, "created")
            val _cursorIndexOfDisplayNameInitials: Int = findColumnOrThrow(statement, "displayNameInitials")
            val _cursorIndexOfDisplayName: Int = findColumnOrThrow(statement, "displayName")
            val _cursorIndexOfColor: Int = findColumnOrThrow(statement, "color")
            val _cursorIndexOfModified: Int = findColumnOrThrow(statement, "modified")
            val _cursorIndexOfPublishDate: Int = findColumnOrThrow(statement, "publishDate")
            val _cursorIndexOfName: Int = findColumnOrThrow(statement, "name")
            val _cursorIndexOfDescription: Int = findColumnOrThrow(statement, "description")
            val _cursorIndexOfUsedLanguage: Int = findColumnOrThrow(statement, "usedLanguage")
            val _cursorIndexOfDefaultLanguage: Int = findColumnOrThrow(statement, "defaultLanguage")
            val _cursorIndexOfPublished: Int = findColumnOrThrow(statement, "published")
            val _cursorIndexOfCategories: Int = findColumnOrThrow(statement, "categories")
            val _cursorIndexOfImageUrls: Int = findColumnOrThrow(statement, "imageUrls")
            val _cursorIndexOfVisibility: Int = findColumnOrThrow(statement, "visibility")
            val _cursorIndexOfAutoSubscribeType: Int = findColumnOrThrow(statement, "autoSubscribeType")
            val _cursorIndexOfUserSubscriptionsCount: Int = findColumnOrThrow(statement, "userSubscriptionsCount")
            val _cursorIndexOfPageIsPublic: Int = findColumnOrThrow(statement, "pageIsPublic")
            val _cursorIndexOfAppNavigation: Int = findColumnOrThrow(statement, "appNavigation")
            val _cursorIndexOfTopApps: Int = findColumnOrThrow(statement, "topApps")
            val _cursorIndexOfSubscribed: Int = findColumnOrThrow(statement, "subscribed")
            val _cursorIndexOfAutoSubscribe: Int = findColumnOrThrow(statement, "autoSubscribe")
            val _cursorIndexOfAdminIds: Int = findColumnOrThrow(statement, "adminIds")
            val _cursorIndexOfPermissions: Int = findColumnOrThrow(statement, "permissions")
            val _cursorIndexOfLocalType: Int = findColumnOrThrow(statement, "localType")
            val _result: ArrayList<PageEntity> = ArrayList<PageEntity>()
            while (_cursor.moveToNext()) {
                val _item: PageEntity
                val _tmpId: String
                _tmpId = statement.getString(_cursorIndexOfId)
                val _tmpSlug: String?
                if (_cursor.isNull(_cursorIndexOfSlug)) {
                    _tmpSlug = null
                } else {
                    _tmpSlug = statement.getString(_cursorIndexOfSlug)
                }
                val _tmpTypeName: String
                // typeName, displayNameInitials and color are required text. created, modified and
                // publishDate are nullable longs.
                _tmpTypeName = statement.getString(_cursorIndexOfTypeName)
                val _tmpCreated: Long?
                if (_cursor.isNull(_cursorIndexOfCreated)) {
                    _tmpCreated = null
                } else {
                    _tmpCreated = _cursor.getLong(_cursorIndexOfCreated)
                }
                val _tmpDisplayNameInitials: String
                _tmpDisplayNameInitials = statement.getString(_cursorIndexOfDisplayNameInitials)
                val _tmpDisplayName: String?
                if (_cursor.isNull(_cursorIndexOfDisplayName)) {
                    _tmpDisplayName = null
                } else {
                    _tmpDisplayName = statement.getString(_cursorIndexOfDisplayName)
                }
                val _tmpColor: String
                _tmpColor = statement.getString(_cursorIndexOfColor)
                val _tmpModified: Long?
                if (_cursor.isNull(_cursorIndexOfModified)) {
                    _tmpModified = null
                } else {
                    _tmpModified = _cursor.getLong(_cursorIndexOfModified)
                }
                val _tmpPublishDate: Long?
                if (_cursor.isNull(_cursorIndexOfPublishDate)) {
                    _tmpPublishDate = null
                } else {
                    _tmpPublishDate = _cursor.getLong(_cursorIndexOfPublishDate)
                }
                val _tmpName: String?
                if (_cursor.isNull(_cursorIndexOfName)) {
                    _tmpName = null
                } else {
                    _tmpName = statement.getString(_cursorIndexOfName)
                }
                val _tmpDescription: String?
                if (_cursor.isNull(_cursorIndexOfDescription)) {
                    _tmpDescription = null
                } else {
                    _tmpDescription = statement.getString(_cursorIndexOfDescription)
                }
                val _tmpUsedLanguage: String?
                if (_cursor.isNull(_cursorIndexOfUsedLanguage)) {
                    _tmpUsedLanguage = null
                } else {
                    _tmpUsedLanguage = statement.getString(_cursorIndexOfUsedLanguage)
                }
                val _tmpDefaultLanguage: String?
                if (_cursor.isNull(_cursorIndexOfDefaultLanguage)) {
                    _tmpDefaultLanguage = null
                } else {
                    _tmpDefaultLanguage = statement.getString(_cursorIndexOfDefaultLanguage)
                }
                val _tmp: Int?
                if (_cursor.isNull(_cursorIndexOfPublished)) {
                    _tmp = null
                } else {
                    _tmp = _cursor.getLong(_cursorIndexOfPublished).toInt()
                }
                // published is three-state: NULL stays null, 0 is false, anything else is true.
                val _tmpPublished: Boolean? = _tmp?.let({ it != 0 })
                val _tmpCategories: String?
                if (_cursor.isNull(_cursorIndexOfCategories)) {
                    _tmpCategories = null
                } else {
                    _tmpCategories = statement.getString(_cursorIndexOfCategories)
                }
                // categories and adminIds both come back as List<String>, decoded from single text
                // columns by entityCache. A NULL column is passed to the converter as null.
                val _tmpCategories_1: List<String>? = dao.entityCache
                    .toCategories(_tmpCategories)
                val _tmpImageUrls: String?
                if (_cursor.isNull(_cursorIndexOfImageUrls)) {
                    _tmpImageUrls = null
                } else {
                    _tmpImageUrls = statement.getString(_cursorIndexOfImageUrls)
                }
                // imageUrls is nullable for pages, whereas the reaction mapping declares its
                // decoded ImageUrls as non-null.
                val _tmpImageUrls_1: ImageUrls? =
                    dao.entityCache.toImageUrls(_tmpImageUrls)
                val _tmpVisibility: String
                // visibility is required text, while autoSubscribeType below is optional.
                _tmpVisibility = statement.getString(_cursorIndexOfVisibility)
                val _tmpAutoSubscribeType: String?
                if (_cursor.isNull(_cursorIndexOfAutoSubscribeType)) {
                    _tmpAutoSubscribeType = null
                } else {
                    _tmpAutoSubscribeType = statement.getString(_cursorIndexOfAutoSubscribeType)
                }
                val _tmpUserSubscriptionsCount: Long?
                if (_cursor.isNull(_cursorIndexOfUserSubscriptionsCount)) {
                    _tmpUserSubscriptionsCount = null
                } else {
                    // userSubscriptionsCount stays null for a NULL column instead of becoming 0.
                    _tmpUserSubscriptionsCount =
                        _cursor.getLong(_cursorIndexOfUserSubscriptionsCount)
                }
                val _tmpPageIsPublic: Boolean
                val _tmp_1: Int
                // pageIsPublic, subscribed and autoSubscribe are required flags read without
                // isNull checks.
                _tmp_1 = _cursor.getLong(_cursorIndexOfPageIsPublic).toInt()
                _tmpPageIsPublic = _tmp_1 != 0
                val _tmpAppNavigation: String?
                if (_cursor.isNull(_cursorIndexOfAppNavigation)) {
                    _tmpAppNavigation = null
                } else {
                    _tmpAppNavigation = statement.getString(_cursorIndexOfAppNavigation)
                }
                val _tmpAppNavigation_1: List<AppNavigation>? = dao.entityCache
                    .toAppNavigation(_tmpAppNavigation)
                val _tmpTopApps: String?
                if (_cursor.isNull(_cursorIndexOfTopApps)) {
                    _tmpTopApps = null
                } else {
                    _tmpTopApps = statement.getString(_cursorIndexOfTopApps)
                }
                // App navigation and top apps are lists decoded from single text columns, and
                // either may be null.
                val _tmpTopApps_1: List<TopApp>? = dao.entityCache
                    .toTopApps(_tmpTopApps)
                val _tmpSubscribed: Boolean
                val _tmp_2: Int
                _tmp_2 = _cursor.getLong(_cursorIndexOfSubscribed).toInt()
                _tmpSubscribed = _tmp_2 != 0
                val _tmpAutoSubscribe: Boolean
                val _tmp_3: Int
                _tmp_3 = _cursor.getLong(_cursorIndexOfAutoSubscribe).toInt()
                _tmpAutoSubscribe = _tmp_3 != 0
                val _tmpAdminIds: String?
                if (_cursor.isNull(_cursorIndexOfAdminIds)) {
                    _tmpAdminIds = null
                } else {
                    _tmpAdminIds = statement.getString(_cursorIndexOfAdminIds)
                }
                val _tmpAdminIds_1: List<String>? = dao.entityCache.toAdminIds(_tmpAdminIds)
                val _tmpPermissions: String?
                if (_cursor.isNull(_cursorIndexOfPermissions)) {
                    _tmpPermissions = null
                } else {
                    _tmpPermissions = statement.getString(_cursorIndexOfPermissions)
                }
                val _tmpPermissions_1: PermissionsResponse? = dao.entityCache
                    .toPermissions(_tmpPermissions)
                val _tmpLocalType: String?
                if (_cursor.isNull(_cursorIndexOfLocalType)) {
                    _tmpLocalType = null
                } else {
                    _tmpLocalType = statement.getString(_cursorIndexOfLocalType)
                }
                // Unknown or missing local types fall back to ALL
                val _tmpLocalType_1: PageLocalType?
                if (_tmpLocalType != null) {
                    // valueOf matches constant names exactly and is case-sensitive, and it throws
                    // IllegalArgumentException for anything else. Catching Exception turns that
                    // into the fallback, so one bad stored value does not fail the whole page
                    // list.
                    _tmpLocalType_1 = try {
                        PageLocalType.valueOf(_tmpLocalType)
                    } catch (e: Exception) {
                        PageLocalType.ALL
                    }
                } else {
                    // A NULL localType column takes this path, so every PageEntity built here
                    // receives ALL or a matched constant.
                    _tmpLocalType_1 = PageLocalType.ALL
                }
                if (_tmpLocalType_1 == null) {
                    throw IllegalStateException("Expected NON-NULL 'com.quaranix.messenger.android.io.persistence.`data`.Page.Companion.PageLocalType', but it was NULL.")
                }
                // Twenty-seven positional arguments in the PageEntity constructor order, ending
                // with the resolved local type.
                _item = PageEntity(
                    _tmpId,
                    _tmpSlug,
                    _tmpTypeName,
                    _tmpCreated,
                    _tmpDisplayNameInitials,
                    _tmpDisplayName,
                    _tmpColor,
                    _tmpModified,
                    _tmpPublishDate,
                    _tmpName,
                    _tmpDescription,
                    _tmpUsedLanguage,
                    _tmpDefaultLanguage,
                    _tmpPublished,
                    _tmpCategories_1,
                    _tmpImageUrls_1,
                    _tmpVisibility,
                    _tmpAutoSubscribeType,
                    _tmpUserSubscriptionsCount,
                    _tmpPageIsPublic,
                    _tmpAppNavigation_1,
                    _tmpTopApps_1,
                    _tmpSubscribed,
                    _tmpAutoSubscribe,
                    _tmpAdminIds_1,
                    _tmpPermissions_1,
                    _tmpLocalType_1
                )
                _result.add(_item)
            }
            return _result
        }

        // Builds NotificationEntity rows from 12 columns. Author, message arguments and target are
        // decoded through the typeMapper of MessageItemDao.
        fun handleNotification(): ArrayList<NotificationEntity> {
            val _cursor: Cursor = statement.cursor
            // Cast before the loop, like the bookmark, file and page branches.
            val dao = source as MessageItemDao
            val _cursorIndexOfId: Int = findColumnOrThrow(statement, "id")
            val _cursorIndexOfAuthor: Int = findColumnOrThrow(statement, "author")
            val _cursorIndexOfMessageKey: Int = findColumnOrThrow(statement, "messageKey")
            val _cursorIndexOfMessageArguments: Int = findColumnOrThrow(statement, "messageArguments")
            val _cursorIndexOfCategory: Int = findColumnOrThrow(statement, "category")
            val _cursorIndexOfClicked: Int = findColumnOrThrow(statement, "clicked")
            val _cursorIndexOfSeen: Int = findColumnOrThrow(statement, "seen")
            val _cursorIndexOfCreated: Int = findColumnOrThrow(statement, "created")
            val _cursorIndexOfExcerpt: Int = findColumnOrThrow(statement, "excerpt")
            val _cursorIndexOfTypeName: Int = findColumnOrThrow(statement, "typeName")
            val _cursorIndexOfTargetId: Int = findColumnOrThrow(statement, "targetId")
            val _cursorIndexOfTarget: Int = findColumnOrThrow(statement, "target")
            val _result: ArrayList<NotificationEntity> = ArrayList<NotificationEntity>()
            while (_cursor.moveToNext()) {
                val _item: NotificationEntity
                val _tmpId: String
                _tmpId = statement.getString(_cursorIndexOfId)
                val _tmpAuthor: String?
                if (_cursor.isNull(_cursorIndexOfAuthor)) {
                    _tmpAuthor = null
                } else {
                    _tmpAuthor = statement.getString(_cursorIndexOfAuthor)
                }
                // The author decodes to a nullable ContentModel. A NULL column still calls
                // toAuthor, with null.
                val _tmpAuthor_1: ContentModel? = dao.typeMapper.toAuthor(_tmpAuthor)
                val _tmpMessageKey: String
                // messageKey is required text, while the category below is optional.
                _tmpMessageKey = statement.getString(_cursorIndexOfMessageKey)
                val _tmpMessageArguments: String?
                if (_cursor.isNull(_cursorIndexOfMessageArguments)) {
                    _tmpMessageArguments = null
                } else {
                    _tmpMessageArguments = statement.getString(_cursorIndexOfMessageArguments)
                }
                val _tmpMessageArguments_1: NotificationMessageArgumentsResponse? =
                    dao.typeMapper.toMessageArguments(_tmpMessageArguments)
                val _tmpCategory: String?
                if (_cursor.isNull(_cursorIndexOfCategory)) {
                    _tmpCategory = null
                } else {
                    _tmpCategory = statement.getString(_cursorIndexOfCategory)
                }
                val _tmpClicked: Boolean
                val _tmp: Int
                _tmp = _cursor.getLong(_cursorIndexOfClicked).toInt()
                // clicked and seen are required flags: 0 gives false, any other value true.
                _tmpClicked = _tmp != 0
                val _tmpSeen: Boolean
                val _tmp_1: Int
                _tmp_1 = _cursor.getLong(_cursorIndexOfSeen).toInt()
                _tmpSeen = _tmp_1 != 0
                val _tmpCreated: Long
                // created is a required long for notifications.
                _tmpCreated = _cursor.getLong(_cursorIndexOfCreated)
                val _tmpExcerpt: String?
                if (_cursor.isNull(_cursorIndexOfExcerpt)) {
                    _tmpExcerpt = null
                } else {
                    _tmpExcerpt = statement.getString(_cursorIndexOfExcerpt)
                }
                val _tmpTypeName: String
                // typeName is required. targetId stays raw text, while target is decoded by
                // toTarget.
                _tmpTypeName = statement.getString(_cursorIndexOfTypeName)
                val _tmpTargetId: String?
                if (_cursor.isNull(_cursorIndexOfTargetId)) {
                    _tmpTargetId = null
                } else {
                    _tmpTargetId = statement.getString(_cursorIndexOfTargetId)
                }
                val _tmpTarget: String?
                if (_cursor.isNull(_cursorIndexOfTarget)) {
                    _tmpTarget = null
                } else {
                    _tmpTarget = statement.getString(_cursorIndexOfTarget)
                }
                val _tmpTarget_1: NotificationTargetResponse? = dao.typeMapper.toTarget(_tmpTarget)
                _item = NotificationEntity(
                    _tmpId,
                    _tmpAuthor_1,
                    _tmpMessageKey,
                    _tmpMessageArguments_1,
                    _tmpCategory,
                    _tmpClicked,
                    _tmpSeen,
                    _tmpCreated,
                    _tmpExcerpt,
                    _tmpTypeName,
                    _tmpTargetId,
                    _tmpTarget_1
                )
                _result.add(_item)
            }
            return _result
        }

        // Dispatch on kind. Each branch runs its mapper once, and that list becomes the method's
        // result. For example, kind 4 reads message bundles and kind 9 lands on handlePages
        // through else.
        return when (kind) {

            0 -> handleBookmark()
            1 -> handleContacts()
            2 -> handleFiles()
            3 -> handleReactions()
            // readMessageRows is a private member rather than a local function, so it receives the
            // statement as an argument instead of capturing it.
            4 -> readMessageRows(statement)
            5 -> handleContactRows()
            6 -> handleNotification()
            else -> handlePages()
        }
    }

    /**
     * Maps joined rows whose columns carry the prefixes message_, contact_ and attachment_ into
     * MessageBundle triples. Every read checks its index against -1 first, so a query may leave
     * columns out. An absent optional column yields null, an absent count or timestamp yields 0
     * and an absent flag false. An absent required column throws IllegalStateException on the
     * first row.
     */
    private fun readMessageRows(statement: SqlStatement): ArrayList<MessageBundle> {
        val input = statement.cursor
        // MessageDao supplies the converters for notificationType, syncingState and the contact's
        // customProperties. The attachment type and storage use Converters directly instead.
        val dao = source as MessageDao
        // Thirteen message columns, 41 contact columns and 19 attachment columns are looked up
        // once before the loop. A -1 index stands for a column the query did not return.
        val idIdx = findColumn(statement, "message_id")
        val serverIdIdx = findColumn(statement, "message_serverId")
        val channelIdIdx = findColumn(statement, "message_channelId")
        val messageIdx = findColumn(statement, "message_message")
        // notificationType and its two argument columns are independent, so any of them may be
        // absent or NULL without affecting the others.
        val notifTypeIdx = findColumn(statement, "message_notificationType")
        val notif1Idx = findColumn(statement, "message_notificationArg1")
        val notif2Idx = findColumn(statement, "message_notificationArg2")
        val createdIdx = findColumn(statement, "message_created")
        val contactIdIdx = findColumn(statement, "message_contact")
        val updatedIdx = findColumn(statement, "message_updatedId")
        val syncingIdx = findColumn(statement, "message_syncingState")
        val hasAttachIdx = findColumn(statement, "message_hasAttachments")
        val deletedIdx = findColumn(statement, "message_deleted")
        // The contact columns feed a nullable sender. If every one is absent or NULL, as in a join
        // that found no contact, sender is null. If any single one holds a value, a full Contact
        // is built, and contact_id, contact_displayName and contact_displayNameInitials must then
        // be present or the row throws.
        val contactIdCol = findColumn(statement, "contact_id")
        val contactUpdatedIdCol = findColumn(statement, "contact_updatedId")
        val contactFirstNameCol = findColumn(statement, "contact_firstName")
        val contactLastNameCol = findColumn(statement, "contact_lastName")
        // contact_displayName counts toward the all-absent-or-NULL test like any other column.
        // When a Contact is built, it is read with no isNull check.
        val contactDisplayNameCol = findColumn(statement, "contact_displayName")
        val contactActiveCol = findColumn(statement, "contact_active")
        val contactFollowCol = findColumn(statement, "contact_follow")
        val contactEmailCol = findColumn(statement, "contact_email")
        val contactStatusCol = findColumn(statement, "contact_status")
        val contactCompanyCol = findColumn(statement, "contact_company")
        val contactJobTitleCol = findColumn(statement, "contact_jobTitle")
        val contactDepartmentCol = findColumn(statement, "contact_department")
        val contactMobileCol = findColumn(statement, "contact_mobile")
        val contactPhoneCol = findColumn(statement, "contact_phone")
        val contactLocationCol = findColumn(statement, "contact_location")
        val contactWebsiteCol = findColumn(statement, "contact_website")
        val contactLanguagesCol = findColumn(statement, "contact_languages")
        val contactHomeTownCol = findColumn(statement, "contact_homeTown")
        val contactSkypeCol = findColumn(statement, "contact_skype")
        val contactXingCol = findColumn(statement, "contact_xing")
        val contactLinkedinCol = findColumn(statement, "contact_linkedin")
        val contactTwitterCol = findColumn(statement, "contact_twitter")
        val contactFacebookCol = findColumn(statement, "contact_facebook")
        val contactOfficeCol = findColumn(statement, "contact_office")
        val contactEducationCol = findColumn(statement, "contact_education")
        val contactInterestsCol = findColumn(statement, "contact_interests")
        val contactProjectsCol = findColumn(statement, "contact_projects")
        val contactExpertiseCol = findColumn(statement, "contact_expertise")
        val contactAboutCol = findColumn(statement, "contact_about")
        val contactInitialsCol = findColumn(statement, "contact_displayNameInitials")
        val contactColorCol = findColumn(statement, "contact_color")
        val contactAvatarCol = findColumn(statement, "contact_avatar")
        val contactBirthdayCol = findColumn(statement, "contact_birthday")
        // The contact's boolean columns default to false when absent. When present they are read
        // with getLong and no isNull check, so they take the 0/non-zero rule directly.
        val contactExternalCol = findColumn(statement, "contact_externalWorkspaceMember")
        val contactSlugCol = findColumn(statement, "contact_slug")
        val contactInteractionsCol = findColumn(statement, "contact_interactions")
        // The customProperties converter is skipped when the column is absent and called with null
        // when the column is NULL.
        val contactCustomPropertiesCol = findColumn(statement, "contact_customProperties")
        val contactCoverCol = findColumn(statement, "contact_cover")
        val contactRoomCol = findColumn(statement, "contact_room")
        val contactPronounsCol = findColumn(statement, "contact_haiiloPronouns")
        val contactMessagingPermissionCol = findColumn(statement, "contact_hasMessagingPermission")
        // The attachment columns decide whether file is null in the same way. All absent or NULL
        // gives no attachment. Otherwise an Attachment2 is built that needs attachment_id and
        // attachment_channelId present.
        val attachmentIdCol = findColumn(statement, "attachment_id")
        val attachmentServerIdCol = findColumn(statement, "attachment_serverId")
        val attachmentChannelIdCol = findColumn(statement, "attachment_channelId")
        val attachmentNameCol = findColumn(statement, "attachment_name")
        // Column and field names differ here: serverId goes to fileServerId, name to fileName,
        // originalMimeType to mimeType, length to size and localUri to localPath.
        val attachmentMimeTypeCol = findColumn(statement, "attachment_originalMimeType")
        // toAttachmentType and toAttachmentStorage are called with null when their column is NULL,
        // and skipped entirely when the column is absent.
        val attachmentContentTypeCol = findColumn(statement, "attachment_contentType")
        val attachmentLengthCol = findColumn(statement, "attachment_length")
        val attachmentCreatedCol = findColumn(statement, "attachment_created")
        val attachmentModifiedCol = findColumn(statement, "attachment_modified")
        val attachmentDownloadUrlCol = findColumn(statement, "attachment_downloadUrl")
        val attachmentLocalUriCol = findColumn(statement, "attachment_localUri")
        val attachmentFileIdCol = findColumn(statement, "attachment_fileId")
        val attachmentStorageCol = findColumn(statement, "attachment_storage")
        // storageAvailable is three-state: absent or NULL stays null, 0 is false and any other
        // value is true.
        val attachmentStorageAvailableCol = findColumn(statement, "attachment_storageAvailable")
        val attachmentWebViewLinkCol = findColumn(statement, "attachment_webViewLink")
        // width, height and orientation are read as longs and narrowed with toInt, each staying
        // null for an absent or NULL column.
        val attachmentWidthCol = findColumn(statement, "attachment_width")
        val attachmentHeightCol = findColumn(statement, "attachment_height")
        val attachmentDisplayNameCol = findColumn(statement, "attachment_displayName")
        val attachmentOrientationCol = findColumn(statement, "attachment_orientation")
        // One MessageBundle per cursor row, in cursor order.
        val rows = ArrayList<MessageBundle>()
        // Message is built for every row, while sender and file can each be null independently of
        // the other.
        while (input.moveToNext()) {
            // message_id must exist in the result set. When it exists it is read with no isNull
            // check, unlike the optional columns, which check both -1 and isNull.
            val msgId = if (idIdx == -1) throw IllegalStateException("Missing value for a NON-NULL column 'message_id', found NULL value instead.") else statement.getString(idIdx)
            // Optional text fields check -1, then isNull. created and updatedId default to 0 when
            // absent and are read with no isNull check. deleted defaults to false, while
            // hasAttachments stays null when absent or NULL. syncingState also throws when its
            // converter returns null.
            val message = Message(

                id = msgId,
                serverId = if (serverIdIdx == -1) null else if (input.isNull(
                        serverIdIdx
                    )
                ) null else statement.getString(serverIdIdx),
                channelId = if (channelIdIdx == -1) throw IllegalStateException("Missing value for a NON-NULL column 'message_channelId', found NULL value instead.") else statement.getString(
                    channelIdIdx
                ),
                message = if (messageIdx == -1) null else if (input.isNull(
                        messageIdx
                    )
                ) null else statement.getString(messageIdx),
                notificationType = if (notifTypeIdx == -1) null else dao.converters.toNotificationType(
                    if (input.isNull(
                            notifTypeIdx
                        )
                    ) null else statement.getString(notifTypeIdx)
                ),
                notificationArg1 = if (notif1Idx == -1) null else if (input.isNull(
                        notif1Idx
                    )
                ) null else statement.getString(notif1Idx),
                notificationArg2 = if (notif2Idx == -1) null else if (input.isNull(
                        notif2Idx
                    )
                ) null else statement.getString(notif2Idx),
                created = if (createdIdx == -1) 0 else input.getLong(createdIdx),
                contact = if (contactIdIdx == -1) null else if (input.isNull(`contactIdIdx`)) null else statement.getString(
                    contactIdIdx
                ),
                updatedId = if (updatedIdx == -1) 0 else input.getLong(updatedIdx),
                syncingState = dao.converters.toSyncingState(
                    if (syncingIdx == -1) throw IllegalStateException("Missing value for a NON-NULL column 'message_syncingState', found NULL value instead.") else statement.getString(
                        syncingIdx
                    )
                ) ?: throw IllegalStateException("Expected NON-NULL 'com.quaranix.messenger.android.io.persistence.`data`.SyncingState', but it was NULL."),
                hasAttachments = if (hasAttachIdx == -1) null else if (input.isNull(
                        hasAttachIdx
                    )
                ) null else (input.getLong(hasAttachIdx).toInt() != 0),
                deleted = if (deletedIdx == -1) false else input.getLong(deletedIdx).toInt() != 0
            )
            // No contact when every contact column is absent or NULL
            val sender = if ((contactIdCol == -1 || input.isNull(contactIdCol)) &&
                (contactUpdatedIdCol == -1 || input.isNull(contactUpdatedIdCol)) &&
                (contactFirstNameCol == -1 || input.isNull(contactFirstNameCol)) &&
                (contactLastNameCol == -1 || input.isNull(contactLastNameCol)) &&
                (contactDisplayNameCol == -1 || input.isNull(contactDisplayNameCol)) &&
                (contactActiveCol == -1 || input.isNull(contactActiveCol)) &&
                (contactFollowCol == -1 || input.isNull(contactFollowCol)) &&
                (contactEmailCol == -1 || input.isNull(contactEmailCol)) &&
                (contactStatusCol == -1 || input.isNull(contactStatusCol)) &&
                (contactCompanyCol == -1 || input.isNull(contactCompanyCol)) &&
                (contactJobTitleCol == -1 || input.isNull(contactJobTitleCol)) &&
                (contactDepartmentCol == -1 || input.isNull(contactDepartmentCol)) &&
                (contactMobileCol == -1 || input.isNull(contactMobileCol)) &&
                (contactPhoneCol == -1 || input.isNull(contactPhoneCol)) &&
                (contactLocationCol == -1 || input.isNull(contactLocationCol)) &&
                (contactWebsiteCol == -1 || input.isNull(contactWebsiteCol)) &&
                (contactLanguagesCol == -1 || input.isNull(contactLanguagesCol)) &&
                (contactHomeTownCol == -1 || input.isNull(contactHomeTownCol)) &&
                (contactSkypeCol == -1 || input.isNull(contactSkypeCol)) &&
                (contactXingCol == -1 || input.isNull(contactXingCol)) &&
                (contactLinkedinCol == -1 || input.isNull(contactLinkedinCol)) &&
                (contactTwitterCol == -1 || input.isNull(contactTwitterCol)) &&
                (contactFacebookCol == -1 || input.isNull(contactFacebookCol)) &&
                (contactOfficeCol == -1 || input.isNull(contactOfficeCol)) &&
                (contactEducationCol == -1 || input.isNull(contactEducationCol)) &&
                (contactInterestsCol == -1 || input.isNull(contactInterestsCol)) &&
                (contactProjectsCol == -1 || input.isNull(contactProjectsCol)) &&
                (contactExpertiseCol == -1 || input.isNull(contactExpertiseCol)) &&
                (contactAboutCol == -1 || input.isNull(contactAboutCol)) &&
                (contactInitialsCol == -1 || input.isNull(contactInitialsCol)) &&
                (contactColorCol == -1 || input.isNull(contactColorCol)) &&
                (contactAvatarCol == -1 || input.isNull(contactAvatarCol)) &&
                (contactBirthdayCol == -1 || input.isNull(contactBirthdayCol)) &&
                (contactExternalCol == -1 || input.isNull(contactExternalCol)) &&
                (contactSlugCol == -1 || input.isNull(contactSlugCol)) &&
                (contactInteractionsCol == -1 || input.isNull(contactInteractionsCol)) &&
                (contactCustomPropertiesCol == -1 || input.isNull(contactCustomPropertiesCol)) &&
                (contactCoverCol == -1 || input.isNull(contactCoverCol)) &&
                (contactRoomCol == -1 || input.isNull(contactRoomCol)) &&
                (contactPronounsCol == -1 || input.isNull(contactPronounsCol)) &&
                (contactMessagingPermissionCol == -1 || input.isNull(contactMessagingPermissionCol))
            ) null else Contact(
                id = if (contactIdCol == -1) throw IllegalStateException("Missing value for a NON-NULL column 'contact_id', found NULL value instead.") else statement.getString(
                    contactIdCol
                ),
                updatedId = if (contactUpdatedIdCol == -1) 0 else input.getLong(contactUpdatedIdCol),
                firstName = if (contactFirstNameCol == -1) null else if (input.isNull(contactFirstNameCol)) null else statement.getString(
                    contactFirstNameCol
                ),
                lastName = if (contactLastNameCol == -1) null else if (input.isNull(contactLastNameCol)) null else statement.getString(
                    contactLastNameCol
                ),
                displayName = if (contactDisplayNameCol == -1) throw IllegalStateException("Missing value for a NON-NULL column 'contact_displayName', found NULL value instead.") else statement.getString(
                    contactDisplayNameCol
                ),
                active = if (contactActiveCol == -1) false else input.getLong(
                    contactActiveCol
                ).toInt() != 0,
                follow = if (contactFollowCol == -1) false else input.getLong(
                    contactFollowCol
                ).toInt() != 0,
                email = if (contactEmailCol == -1) null else if (input.isNull(
                        contactEmailCol
                    )
                ) null else statement.getString(contactEmailCol),
                status = if (contactStatusCol == -1) null else if (input.isNull(
                        contactStatusCol
                    )
                ) null else statement.getString(contactStatusCol),
                company = if (contactCompanyCol == -1) null else if (input.isNull(
                        contactCompanyCol
                    )
                ) null else statement.getString(contactCompanyCol),
                jobTitle = if (contactJobTitleCol == -1) null else if (input.isNull(
                        contactJobTitleCol
                    )
                ) null else statement.getString(contactJobTitleCol),
                department = if (contactDepartmentCol == -1) null else if (input.isNull(
                        contactDepartmentCol
                    )
                ) null else statement.getString(contactDepartmentCol),
                mobile = if (contactMobileCol == -1) null else if (input.isNull(
                        contactMobileCol
                    )
                ) null else statement.getString(contactMobileCol),
                phone = if (contactPhoneCol == -1) null else if (input.isNull(
                        contactPhoneCol
                    )
                ) null else statement.getString(contactPhoneCol),
                location = if (contactLocationCol == -1) null else if (input.isNull(
                        contactLocationCol
                    )
                ) null else statement.getString(contactLocationCol),
                website = if (contactWebsiteCol == -1) null else if (input.isNull(
                        contactWebsiteCol
                    )
                ) null else statement.getString(contactWebsiteCol),
                languages = if (contactLanguagesCol == -1) null else if (input.isNull(
                        contactLanguagesCol
                    )
                ) null else statement.getString(contactLanguagesCol),
                homeTown = if (contactHomeTownCol == -1) null else if (input.isNull(
                        contactHomeTownCol
                    )
                ) null else statement.getString(contactHomeTownCol),
                skype = if (contactSkypeCol == -1) null else if (input.isNull(
                        contactSkypeCol
                    )
                ) null else statement.getString(contactSkypeCol),
                xing = if (contactXingCol == -1) null else if (input.isNull(
                        contactXingCol
                    )
                ) null else statement.getString(contactXingCol),
                linkedin = if (contactLinkedinCol == -1) null else if (input.isNull(
                        contactLinkedinCol
                    )
                ) null else statement.getString(contactLinkedinCol),
                twitter = if (contactTwitterCol == -1) null else if (input.isNull(
                        contactTwitterCol
                    )
                ) null else statement.getString(contactTwitterCol),
                facebook = if (contactFacebookCol == -1) null else if (input.isNull(
                        contactFacebookCol
                    )
                ) null else statement.getString(contactFacebookCol),
                office = if (contactOfficeCol == -1) null else if (input.isNull(
                        contactOfficeCol
                    )
                ) null else statement.getString(contactOfficeCol),
                education = if (contactEducationCol == -1) null else if (input.isNull(
                        contactEducationCol
                    )
                ) null else statement.getString(contactEducationCol),
                interests = if (contactInterestsCol == -1) null else if (input.isNull(
                        contactInterestsCol
                    )
                ) null else statement.getString(contactInterestsCol),
                projects = if (contactProjectsCol == -1) null else if (input.isNull(
                        contactProjectsCol
                    )
                ) null else statement.getString(contactProjectsCol),
                expertise = if (contactExpertiseCol == -1) null else if (input.isNull(
                        contactExpertiseCol
                    )
                ) null else statement.getString(contactExpertiseCol),
                about = if (contactAboutCol == -1) null else if (input.isNull(
                        contactAboutCol
                    )
                ) null else statement.getString(contactAboutCol),
                displayNameInitials = if (contactInitialsCol == -1) throw IllegalStateException("Missing value for a NON-NULL column 'contact_displayNameInitials', found NULL value instead.") else statement.getString(
                    contactInitialsCol
                ),
                color = if (contactColorCol == -1) null else if (input.isNull(contactColorCol)) null else statement.getString(
                    contactColorCol
                ),
                avatar = if (contactAvatarCol == -1) null else if (input.isNull(
                        contactAvatarCol
                    )
                ) null else statement.getString(contactAvatarCol),
                birthday = if (contactBirthdayCol == -1) null else if (input.isNull(
                        contactBirthdayCol
                    )
                ) null else statement.getString(contactBirthdayCol),
                externalWorkspaceMember = if (contactExternalCol == -1) false else input.getLong(
                    contactExternalCol
                ).toInt() != 0,
                slug = if (contactSlugCol == -1) null else if (input.isNull(contactSlugCol)) null else statement.getString(
                    contactSlugCol
                ),
                interactions = if (contactInteractionsCol == -1) 0 else input.getLong(contactInteractionsCol),
                customProperties = if (contactCustomPropertiesCol == -1) null else dao.converters.toCustomProperties(if (input.isNull(
                        contactCustomPropertiesCol
                    )
                ) null else statement.getString(contactCustomPropertiesCol)),
                cover = if (contactCoverCol == -1) null else if (input.isNull(contactCoverCol)) null else statement.getString(
                    contactCoverCol
                ),
                room = if (contactRoomCol == -1) null else if (input.isNull(contactRoomCol)) null else statement.getString(
                    contactRoomCol
                ),
                pronouns = if (contactPronounsCol == -1) null else if (input.isNull(
                        contactPronounsCol
                    )
                ) null else statement.getString(contactPronounsCol),
                hasMessagingPermission = if (contactMessagingPermissionCol == -1) false else input.getLong(
                    contactMessagingPermissionCol
                ).toInt() != 0

            )
            // No attachment when every attachment column is absent or NULL
            val file = if ((attachmentIdCol == -1 || input.isNull(attachmentIdCol)) &&
                (attachmentServerIdCol == -1 || input.isNull(attachmentServerIdCol)) &&
                (attachmentChannelIdCol == -1 || input.isNull(attachmentChannelIdCol)) &&
                (attachmentNameCol == -1 || input.isNull(attachmentNameCol)) &&
                (attachmentMimeTypeCol == -1 || input.isNull(attachmentMimeTypeCol)) &&
                (attachmentContentTypeCol == -1 || input.isNull(attachmentContentTypeCol)) &&
                (attachmentLengthCol == -1 || input.isNull(attachmentLengthCol)) &&
                (attachmentCreatedCol == -1 || input.isNull(attachmentCreatedCol)) &&
                (attachmentModifiedCol == -1 || input.isNull(attachmentModifiedCol)) &&
                (attachmentDownloadUrlCol == -1 || input.isNull(attachmentDownloadUrlCol)) &&
                (attachmentLocalUriCol == -1 || input.isNull(attachmentLocalUriCol)) &&
                (attachmentFileIdCol == -1 || input.isNull(attachmentFileIdCol)) &&
                (attachmentStorageCol == -1 || input.isNull(attachmentStorageCol)) &&
                (attachmentStorageAvailableCol == -1 || input.isNull(attachmentStorageAvailableCol)) &&
                (attachmentWebViewLinkCol == -1 || input.isNull(attachmentWebViewLinkCol)) &&
                (attachmentWidthCol == -1 || input.isNull(attachmentWidthCol)) &&
                (attachmentHeightCol == -1 || input.isNull(attachmentHeightCol)) &&
                (attachmentDisplayNameCol == -1 || input.isNull(attachmentDisplayNameCol)) &&
                (attachmentOrientationCol == -1 || input.isNull(attachmentOrientationCol))
            ) null else Attachment2(
                id = if (attachmentIdCol == -1) throw IllegalStateException("Missing value for a NON-NULL column 'attachment_id', found NULL value instead.") else statement.getString(
                    attachmentIdCol
                ),
                fileServerId = if (attachmentServerIdCol == -1) null else if (input.isNull(attachmentServerIdCol)) null else statement.getString(
                    attachmentServerIdCol
                ),
                channelId = if (attachmentChannelIdCol == -1) throw IllegalStateException("Missing value for a NON-NULL column 'attachment_channelId', found NULL value instead.") else statement.getString(
                    attachmentChannelIdCol
                ),
                fileName = if (attachmentNameCol == -1) null else if (input.isNull(attachmentNameCol)) null else statement.getString(
                    attachmentNameCol
                ),
                mimeType = if (attachmentMimeTypeCol == -1) null else if (input.isNull(
                        attachmentMimeTypeCol
                    )
                ) null else statement.getString(attachmentMimeTypeCol),
                type = if (attachmentContentTypeCol == -1) null else Converters.toAttachmentType(
                    if (input.isNull(
                            attachmentContentTypeCol
                        )
                    ) null else statement.getString(attachmentContentTypeCol)
                ),
                size = if (attachmentLengthCol == -1) null else if (input.isNull(attachmentLengthCol)) null else input.getLong(
                    attachmentLengthCol
                ),
                created = if (attachmentCreatedCol == -1) null else if (input.isNull(
                        attachmentCreatedCol
                    )
                ) null else input.getLong(attachmentCreatedCol),
                modified = if (attachmentModifiedCol == -1) null else if (input.isNull(
                        attachmentModifiedCol
                    )
                ) null else input.getLong(attachmentModifiedCol),
                downloadUrl = if (attachmentDownloadUrlCol == -1) null else if (input.isNull(
                        attachmentDownloadUrlCol
                    )
                ) null else statement.getString(attachmentDownloadUrlCol),
                localPath = if (attachmentLocalUriCol == -1) null else if (input.isNull(
                        attachmentLocalUriCol
                    )
                ) null else statement.getString(attachmentLocalUriCol),
                fileId = if (attachmentFileIdCol == -1) null else if (input.isNull(attachmentFileIdCol)) null else statement.getString(
                    attachmentFileIdCol
                ),
                storage = if (attachmentStorageCol == -1) null else Converters.toAttachmentStorage(
                    if (input.isNull(
                            attachmentStorageCol
                        )
                    ) null else statement.getString(attachmentStorageCol)
                ),
                storageAvailable = if (attachmentStorageAvailableCol == -1) null else if (input.isNull(
                        attachmentStorageAvailableCol
                    )
                ) null else (input.getLong(attachmentStorageAvailableCol).toInt() != 0),
                webViewLink = if (attachmentWebViewLinkCol == -1) null else if (input.isNull(
                        attachmentWebViewLinkCol
                    )
                ) null else statement.getString(attachmentWebViewLinkCol),
                width = if (attachmentWidthCol == -1) null else if (input.isNull(attachmentWidthCol)) null else input.getLong(
                    attachmentWidthCol
                ).toInt(),
                height = if (attachmentHeightCol == -1) null else if (input.isNull(attachmentHeightCol)) null else input.getLong(
                    attachmentHeightCol
                ).toInt(),
                displayName = if (attachmentDisplayNameCol == -1) null else if (input.isNull(
                        attachmentDisplayNameCol
                    )
                ) null else statement.getString(attachmentDisplayNameCol),
                orientation = if (attachmentOrientationCol == -1) null else if (input.isNull(
                        attachmentOrientationCol
                    )
                ) null else input.getLong(attachmentOrientationCol).toInt()

            )
            // The triple is added as is, so a message with no matching contact or attachment still
            // appears, with null in that slot.
            rows.add(MessageBundle(message, sender, file))
        }
        // An empty cursor gives an empty list, and no required-column check ever runs, because
        // those checks sit inside the loop.
        return rows
    }
}
