/*
 * Implements Room's update adapter for many entity tables at once: the integer passed at
 * construction picks both the UPDATE statement text and the code that fills its parameters. Room
 * prepares the SQL that createQuery returns and then calls bind with the entity to write. bind
 * casts the untyped entity to the class that index expects and binds its values in the exact order
 * of the columns named in the SET list, followed by the WHERE keys. Nullable values become SQL
 * NULL, booleans become 1 or 0, enums are mostly stored by name, and nested objects are turned
 * into JSON text through the shared converters. The two when blocks must stay aligned index by
 * index, and any index outside 0 to 25 falls into the last branch of both.
 */
package app.persistence.dao

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.sqlite.SQLiteStatement
import app.camera.ViewUtils
import app.data.AnalyticsEntity
import app.data.ArticleModel
import app.data.ArticleReference
import app.data.Attachment
import app.data.Attachment2
import app.data.BlogInfo
import app.data.BookmarkEntity
import app.data.ChannelEntity
import app.data.CommentEntity
import app.data.Community
import app.data.Contact
import app.data.ContentBlock
import app.data.EventReference
import app.data.FileUpload
import app.data.LaunchpadCategoryEntity
import app.data.LatestFilesEntity
import app.data.LikesEntityRow
import app.data.LinkedItemEntity
import app.data.Message
import app.data.NewsItem
import app.data.NotificationEntity
import app.data.PageEntity
import app.data.TimelineItem
import app.persistence.BaseDao
import app.persistence.Converters
import app.serialization.ContentModel
import app.model.response.ImageMetaData2 as ImageMetaData
import com.quaranix.messenger.android.io.model.receive.AppPermissionResponse
import com.quaranix.messenger.android.io.model.receive.AppResponse
import com.quaranix.messenger.android.io.model.receive.AppSettingsResponse
import com.quaranix.messenger.android.io.model.receive.LaunchpadContentResponse
import com.quaranix.messenger.android.io.model.receive.NotificationMessageArgumentsResponse
import com.quaranix.messenger.android.io.model.receive.NotificationTargetResponse
import com.quaranix.messenger.android.io.model.receive.RelevantShareResponse
import com.quaranix.messenger.android.io.model.receive.SharedTargetDataResponse
import com.quaranix.messenger.android.io.model.send.AnalyticsContextType
import com.quaranix.messenger.android.io.persistence.data.FileDetails
import com.quaranix.messenger.android.io.persistence.data.NewsOriginalAuthor
import com.quaranix.messenger.android.io.persistence.data.WikiArticle
import com.quaranix.messenger.android.io.persistence.data.WikiArticleWidget
import kotlinx.serialization.json.Json

// Shared update adapter; the table index selects which entity is bound and which query is used.
class EntityUpdateAdapter2(
    val `__EntityUpdate_BaseDao`: BaseDao<*>,
    val `__EntityUpdate_tableIndex`: Int,
) : EntityDeleteOrUpdateAdapter<Any>() {
    /** The JSON column converters, the same for every DAO of the app's databases. */
    private val daoConverters = Converters(27)

    /**
     * Fills the prepared statement for one entity. SQLite parameter indexes are 1-based and count
     * every ? in the matching createQuery string from left to right: first the SET list, then the
     * WHERE keys. The last one or two binds in each branch therefore repeat key values that were
     * already bound near the start. Each `entity as` cast throws ClassCastException when the
     * object passed is not the class that index expects, so the adapter's index and the entities
     * handed to it must agree.
     */
    public override fun bind(statement: SQLiteStatement, entity: Any) {
        // The same index drives createQuery, so each branch here must bind exactly as many values
        // as its query has placeholders, and in the same order. For example, branch 0 binds ten
        // values: nine for the SET columns and one for the id in the WHERE clause. A missing or
        // extra bind shifts every later value into the wrong column.
        when (__EntityUpdate_tableIndex) {
            0 -> {
                // Writes an analytics_data row. The id is bound twice with the same value, at 1
                // for the SET list and at 10 for WHERE. The matched row's key is therefore
                // rewritten to itself, and the other eight SET columns take the entity's current
                // values.
                entity as AnalyticsEntity
                statement.bindText(1, entity.id)
                statement.bindLong(2, entity.eventTime)
                statement.bindLong(3, entity.from)
                statement.bindLong(4, entity.to)
                // eventType is non-null and stored as its enum name. context, just below, may be
                // null and is written through an explicit mapping instead.
                statement.bindText(5, entity.eventType.name)
                // A null context binds NULL at 6. Otherwise each of the two constants maps to its
                // own spelled-out name, so STANDALONE is stored as the text STANDALONE. The inner
                // when is used as a value and has no else branch. Adding a constant to
                // AnalyticsContextType makes it non-exhaustive, and this line stops compiling
                // until the new constant gets a mapping.
                when(val _tmp = entity.context) {
                    null -> statement.bindNull(6)
                    else -> statement.bindText(6, when (_tmp) {
                        AnalyticsContextType.STREAM -> "STREAM"
                        AnalyticsContextType.STANDALONE -> "STANDALONE"
                    })
                }
                // Booleans are stored as integers: sentToServer true binds 1L and false binds 0L.
                // The column cannot end up NULL from this path.
                statement.bindLong(7, if (entity.sentToServer) 1L else 0L)
                statement.bindText(8, entity.session)
                statement.bindLong(9, entity.sentToServerDate)
                statement.bindText(10, entity.id)
            }
            1 -> {
                // Writes a page_apps row from an AppResponse. There are 15 SET columns, and the id
                // key adds one more, for 16 parameters in total.
                entity as AppResponse
                // Local alias of the shared converters. Its json property is cast to kotlinx Json
                // wherever an object is encoded below, and that cast throws ClassCastException if
                // the property holds some other type.
                val converters = daoConverters
                statement.bindText(1, entity.id)
                statement.bindText(2, entity.key)
                // Every nullable text property follows the same shape: null binds SQL NULL at that
                // index, and any other value binds as text. Because the query sets every column, a
                // null field clears the stored value rather than leaving it unchanged.
                when(val _tmp = entity.displayName) {
                    null -> statement.bindNull(3)
                    else -> statement.bindText(3, _tmp)
                }
                when(val _tmp = entity.slug) {
                    null -> statement.bindNull(4)
                    else -> statement.bindText(4, _tmp)
                }
                when(val _tmp = entity.typeName) {
                    null -> statement.bindNull(5)
                    else -> statement.bindText(5, _tmp)
                }
                statement.bindLong(6, if (entity.active) 1L else 0L)
                when(val _tmp = entity.senderId) {
                    null -> statement.bindNull(7)
                    else -> statement.bindText(7, _tmp)
                }
                when(val _tmp = entity.senderSlug) {
                    null -> statement.bindNull(8)
                    else -> statement.bindText(8, _tmp)
                }
                when(val _tmp = entity.senderType) {
                    null -> statement.bindNull(9)
                    else -> statement.bindText(9, _tmp)
                }
                when(val _tmp = entity.senderName) {
                    null -> statement.bindNull(10)
                    else -> statement.bindText(10, _tmp)
                }
                when(val _tmp = entity.rootFolderId) {
                    null -> statement.bindNull(11)
                    else -> statement.bindText(11, _tmp)
                }
                // The _permissions object is encoded to a JSON string with its generated
                // serializer only when it is present. When it is missing, ?.let yields null and
                // the when binds NULL at 12, so the serializer never receives null.
                when(val _tmp = entity._permissions?.let { (converters.json as Json).encodeToString(AppPermissionResponse.serializer(), it) }) {
                    null -> statement.bindNull(12)
                    else -> statement.bindText(12, _tmp)
                }
                when(val _tmp = entity.group) {
                    null -> statement.bindNull(13)
                    else -> statement.bindText(13, _tmp)
                }
                // settings uses the same encode-or-null pattern, with AppSettingsResponse's
                // serializer, and is bound at 14. group, just above, is plain text.
                when(val _tmp = entity.settings?.let { (converters.json as Json).encodeToString(AppSettingsResponse.serializer(), it) }) {
                    null -> statement.bindNull(14)
                    else -> statement.bindText(14, _tmp)
                }
                when(val _tmp = entity.defaultLanguage) {
                    null -> statement.bindNull(15)
                    else -> statement.bindText(15, _tmp)
                }
                // This is the value for WHERE id = ?. It has to sit at 16 because the query has
                // exactly 15 SET placeholders before it.
                statement.bindText(16, entity.id)
            }
            2 -> {
                // Writes an attachment row from an Attachment2. Several property names differ from
                // their columns, so only position links them. fileServerId goes to serverId,
                // fileName to name, mimeType to originalMimeType, type to contentType, size to
                // length, and localPath to localUri.
                entity as Attachment2
                statement.bindText(1, entity.id)
                when(val _tmp = entity.fileServerId) {
                    null -> statement.bindNull(2)
                    else -> statement.bindText(2, _tmp)
                }
                statement.bindText(3, entity.channelId)
                when(val _tmp = entity.fileName) {
                    null -> statement.bindNull(4)
                    else -> statement.bindText(4, _tmp)
                }
                when(val _tmp = entity.mimeType) {
                    null -> statement.bindNull(5)
                    else -> statement.bindText(5, _tmp)
                }
                // A nullable enum is stored by its name. ?.name turns a missing type into null,
                // and null binds NULL at 6.
                when(val _tmp = entity.type?.name) {
                    null -> statement.bindNull(6)
                    else -> statement.bindText(6, _tmp)
                }
                // size, created and modified are passed to bindLong without conversion, so they
                // are already Long values. A null value stays NULL in the column rather than
                // becoming 0.
                when(val _tmp = entity.size) {
                    null -> statement.bindNull(7)
                    else -> statement.bindLong(7, _tmp)
                }
                when(val _tmp = entity.created) {
                    null -> statement.bindNull(8)
                    else -> statement.bindLong(8, _tmp)
                }
                when(val _tmp = entity.modified) {
                    null -> statement.bindNull(9)
                    else -> statement.bindLong(9, _tmp)
                }
                when(val _tmp = entity.downloadUrl) {
                    null -> statement.bindNull(10)
                    else -> statement.bindText(10, _tmp)
                }
                when(val _tmp = entity.localPath) {
                    null -> statement.bindNull(11)
                    else -> statement.bindText(11, _tmp)
                }
                when(val _tmp = entity.fileId) {
                    null -> statement.bindNull(12)
                    else -> statement.bindText(12, _tmp)
                }
                // storage follows the nullable-enum pattern: its name is stored, or NULL when it
                // is absent.
                when(val _tmp = entity.storage?.name) {
                    null -> statement.bindNull(13)
                    else -> statement.bindText(13, _tmp)
                }
                // storageAvailable is a nullable Boolean mapped in two steps. true gives 1, false
                // gives 0 and null stays null, and only then is the number widened to Long. The
                // column therefore keeps three states, 1, 0 or NULL, and an unknown value is not
                // mistaken for false.
                val _tmp_1: Int? = entity.storageAvailable?.let { if (it) 1 else 0 }
                when(_tmp_1) {
                    null -> statement.bindNull(14)
                    else -> statement.bindLong(14, _tmp_1.toLong())
                }
                when(val _tmp = entity.webViewLink) {
                    null -> statement.bindNull(15)
                    else -> statement.bindText(15, _tmp)
                }
                // width, height and orientation are Int values, widened with toLong before
                // binding. For example, a width of 1080 binds 1080L, and null binds NULL.
                when(val _tmp = entity.width) {
                    null -> statement.bindNull(16)
                    else -> statement.bindLong(16, _tmp.toLong())
                }
                when(val _tmp = entity.height) {
                    null -> statement.bindNull(17)
                    else -> statement.bindLong(17, _tmp.toLong())
                }
                when(val _tmp = entity.displayName) {
                    null -> statement.bindNull(18)
                    else -> statement.bindText(18, _tmp)
                }
                when(val _tmp = entity.orientation) {
                    null -> statement.bindNull(19)
                    else -> statement.bindLong(19, _tmp.toLong())
                }
                // This is the WHERE key at position 20, after the 19 SET placeholders.
                statement.bindText(20, entity.id)
            }
            3 -> {
                // Writes a bookmarkItems row whose key is idBookmark. The key is bound first as a
                // SET value and again at 34 for WHERE, so 33 SET columns plus the key give 34
                // parameters.
                entity as BookmarkEntity
                val converters = daoConverters
                statement.bindText(1, entity.idBookmark)
                when(val _tmp = entity.created) {
                    null -> statement.bindNull(2)
                    else -> statement.bindLong(2, _tmp)
                }
                // author and recipient are both written through converters.senderToJson. Whatever
                // text it returns is stored, and a null result binds NULL.
                when(val _tmp = converters.senderToJson(entity.author)) {
                    null -> statement.bindNull(3)
                    else -> statement.bindText(3, _tmp)
                }
                // The cast to Json is done once here and reused for the three serializer-based
                // columns at 15, 16 and 19. It throws ClassCastException if converters.json is not
                // a kotlinx Json instance. Because the cast runs after the first three binds,
                // those values are already on the statement when such a failure happens.
                val json = converters.json as Json
                when(val _tmp = converters.senderToJson(entity.recipient)) {
                    null -> statement.bindNull(4)
                    else -> statement.bindText(4, _tmp)
                }
                statement.bindText(5, entity.targetId)
                statement.bindText(6, entity.targetType)
                when(val _tmp = entity.content) {
                    null -> statement.bindNull(7)
                    else -> statement.bindText(7, _tmp)
                }
                when(val _tmp = entity.message) {
                    null -> statement.bindNull(8)
                    else -> statement.bindText(8, _tmp)
                }
                // Nullable flags in this branch, such as readConfirmation, last, isReadConfirmed
                // and isTimelinePoll, keep three states in their columns: 1 for true, 0 for false,
                // NULL for absent.
                when(val _tmp = entity.readConfirmation) {
                    null -> statement.bindNull(9)
                    else -> statement.bindLong(9, if (_tmp) 1 else 0)
                }
                // wasDeleted is non-nullable, so it is always stored as 1 or 0.
                statement.bindLong(10, if (entity.wasDeleted) 1L else 0L)
                // totalElements, and pageable two lines further on, are plain non-null integers
                // bound without a null branch.
                statement.bindLong(11, entity.totalElements)
                when(val _tmp = entity.last) {
                    null -> statement.bindNull(12)
                    else -> statement.bindLong(12, if (_tmp) 1 else 0)
                }
                statement.bindLong(13, entity.pageable)
                // itemType is required and stored by its enum name. Renaming a constant changes
                // the text written for new updates.
                statement.bindText(14, entity.itemType.name)
                // event and article are encoded with their own generated serializers through the
                // Json instance cast above. The explicit null checks make a missing reference bind
                // NULL, so the serializer is only called with a real object.
                val _tmp_1 = entity.event
                when(val _tmp = if (_tmp_1 == null) null else json.encodeToString(EventReference.serializer(), _tmp_1)) {
                    null -> statement.bindNull(15)
                    else -> statement.bindText(15, _tmp)
                }
                val _tmp_2 = entity.article
                when(val _tmp = if (_tmp_2 == null) null else json.encodeToString(ArticleReference.serializer(), _tmp_2)) {
                    null -> statement.bindNull(16)
                    else -> statement.bindText(16, _tmp)
                }
                // page and workspace are both written through pageToJson. A null result from the
                // converter binds NULL at 17 or 18 respectively.
                when(val _tmp = converters.pageToJson(entity.page)) {
                    null -> statement.bindNull(17)
                    else -> statement.bindText(17, _tmp)
                }
                when(val _tmp = converters.pageToJson(entity.workspace)) {
                    null -> statement.bindNull(18)
                    else -> statement.bindText(18, _tmp)
                }
                // relevantSharedData follows the same null-check-then-encode pattern as event and
                // article, using SharedTargetDataResponse's serializer, and is bound at 19.
                val _tmp_3 = entity.relevantSharedData
                when(val _tmp = if (_tmp_3 == null) null else json.encodeToString(SharedTargetDataResponse.serializer(), _tmp_3)) {
                    null -> statement.bindNull(19)
                    else -> statement.bindText(19, _tmp)
                }
                // targetItemId is non-null text. It is an ordinary SET column here, not part of
                // the WHERE key.
                statement.bindText(20, entity.targetItemId)
                // attachment, linkPreviews, videoPreviews, storyTarget and, further down,
                // teaserMedia each have a dedicated converter method. A null result from any of
                // them binds NULL at that column's position.
                when(val _tmp = converters.attachmentToJson(entity.attachment)) {
                    null -> statement.bindNull(21)
                    else -> statement.bindText(21, _tmp)
                }
                when(val _tmp = converters.linkPreviewsToJson(entity.linkPreviews)) {
                    null -> statement.bindNull(22)
                    else -> statement.bindText(22, _tmp)
                }
                when(val _tmp = converters.videoPreviewsToJson(entity.videoPreviews)) {
                    null -> statement.bindNull(23)
                    else -> statement.bindText(23, _tmp)
                }
                when(val _tmp = converters.storyTargetToJson(entity.storyTarget)) {
                    null -> statement.bindNull(24)
                    else -> statement.bindText(24, _tmp)
                }
                when(val _tmp = entity.isReadConfirmed) {
                    null -> statement.bindNull(25)
                    else -> statement.bindLong(25, if (_tmp) 1 else 0)
                }
                when(val _tmp = entity.teaserTitle) {
                    null -> statement.bindNull(26)
                    else -> statement.bindText(26, _tmp)
                }
                when(val _tmp = entity.teaserContent) {
                    null -> statement.bindNull(27)
                    else -> statement.bindText(27, _tmp)
                }
                when(val _tmp = converters.teaserMediaToJson(entity.teaserMedia)) {
                    null -> statement.bindNull(28)
                    else -> statement.bindText(28, _tmp)
                }
                when(val _tmp = entity.surveyLink) {
                    null -> statement.bindNull(29)
                    else -> statement.bindText(29, _tmp)
                }
                when(val _tmp = entity.surveyButtonText) {
                    null -> statement.bindNull(30)
                    else -> statement.bindText(30, _tmp)
                }
                when(val _tmp = entity.title) {
                    null -> statement.bindNull(31)
                    else -> statement.bindText(31, _tmp)
                }
                when(val _tmp = entity.surveyType) {
                    null -> statement.bindNull(32)
                    else -> statement.bindText(32, _tmp)
                }
                when(val _tmp = entity.isTimelinePoll) {
                    null -> statement.bindNull(33)
                    else -> statement.bindLong(33, if (_tmp) 1 else 0)
                }
                // This is the WHERE value. It must stay the last bind, because the query ends with
                // WHERE idBookmark = ? after its 33 SET placeholders.
                statement.bindText(34, entity.idBookmark)
            }
            4 -> {
                // Writes a channel row. lastMessageId goes to the column message, adminIds to
                // admins and isCurrentUserMuted to muted, so only the positions tie these
                // properties to their columns.
                entity as ChannelEntity
                statement.bindText(1, entity.id)
                when(val _tmp = entity.type?.name) {
                    null -> statement.bindNull(2)
                    else -> statement.bindText(2, _tmp)
                }
                when(val _tmp = entity.name) {
                    null -> statement.bindNull(3)
                    else -> statement.bindText(3, _tmp)
                }
                when(val _tmp = entity.updated) {
                    null -> statement.bindNull(4)
                    else -> statement.bindLong(4, _tmp)
                }
                // updatedId is a non-null integer and is bound as is.
                statement.bindLong(5, entity.updatedId)
                when(val _tmp = entity.lastMessageId) {
                    null -> statement.bindNull(6)
                    else -> statement.bindText(6, _tmp)
                }
                // adminIds is encoded by the static Converters.stringListToJson, not by the shared
                // daoConverters instance. A null result binds NULL at 7.
                when(val _tmp = Converters.stringListToJson(entity.adminIds)) {
                    null -> statement.bindNull(7)
                    else -> statement.bindText(7, _tmp)
                }
                // deleted, and isCurrentUserMuted below it, are nullable flags stored as 1, 0 or
                // NULL.
                when(val _tmp = entity.deleted) {
                    null -> statement.bindNull(8)
                    else -> statement.bindLong(8, if (_tmp) 1 else 0)
                }
                when(val _tmp = entity.isCurrentUserMuted) {
                    null -> statement.bindNull(9)
                    else -> statement.bindLong(9, if (_tmp) 1 else 0)
                }
                // The WHERE id at position 10 follows the nine SET placeholders.
                statement.bindText(10, entity.id)
            }
            5 -> {
                // Writes a comment row. The targetType enum's name goes to targetTypeName, and
                // isSubscribedForNotifications goes to subscribedForNotifications. Both pairings
                // rest on position alone.
                entity as CommentEntity
                val converters = daoConverters
                statement.bindText(1, entity.id)
                when(val _tmp = entity.targetId) {
                    null -> statement.bindNull(2)
                    else -> statement.bindText(2, _tmp)
                }
                when(val _tmp = entity.targetType?.name) {
                    null -> statement.bindNull(3)
                    else -> statement.bindText(3, _tmp)
                }
                when(val _tmp = entity.senderId) {
                    null -> statement.bindNull(4)
                    else -> statement.bindText(4, _tmp)
                }
                // created and modified are non-null timestamps or counters of type Long, so they
                // have no NULL branch.
                statement.bindLong(5, entity.created)
                statement.bindLong(6, entity.modified)
                when(val _tmp = entity.message) {
                    null -> statement.bindNull(7)
                    else -> statement.bindText(7, _tmp)
                }
                // edited and isReported are nullable flags and keep three states, while removed
                // between them is a plain Boolean that always stores 1 or 0.
                when(val _tmp = entity.edited) {
                    null -> statement.bindNull(8)
                    else -> statement.bindLong(8, if (_tmp) 1 else 0)
                }
                statement.bindLong(9, if (entity.removed) 1L else 0L)
                when(val _tmp = entity.isReported) {
                    null -> statement.bindNull(10)
                    else -> statement.bindLong(10, if (_tmp) 1 else 0)
                }
                // permissions and likeCountResponse go through their converter methods. Whatever
                // text comes back is stored, and a null result binds NULL.
                when(val _tmp = converters.permissionsToJson(entity.permissions)) {
                    null -> statement.bindNull(11)
                    else -> statement.bindText(11, _tmp)
                }
                // subCommentCount is a nullable Int widened to Long. For example, 3 binds 3L, and
                // null binds NULL.
                when(val _tmp = entity.subCommentCount) {
                    null -> statement.bindNull(12)
                    else -> statement.bindLong(12, _tmp.toLong())
                }
                when(val _tmp = converters.likeCountToJson(entity.likeCountResponse)) {
                    null -> statement.bindNull(13)
                    else -> statement.bindText(13, _tmp)
                }
                when(val _tmp = entity.subscriptionToken) {
                    null -> statement.bindNull(14)
                    else -> statement.bindText(14, _tmp)
                }
                when(val _tmp = entity.parentId) {
                    null -> statement.bindNull(15)
                    else -> statement.bindText(15, _tmp)
                }
                statement.bindLong(16, if (entity.isSubscribedForNotifications) 1L else 0L)
                when(val _tmp = entity.translatedMessage) {
                    null -> statement.bindNull(17)
                    else -> statement.bindText(17, _tmp)
                }
                // isTranslationDisplayed and isTranslatable are plain Booleans, each written as 1
                // or 0.
                statement.bindLong(18, if (entity.isTranslationDisplayed) 1L else 0L)
                statement.bindLong(19, if (entity.isTranslatable) 1L else 0L)
                // This is the WHERE key at 20, after 19 SET placeholders.
                statement.bindText(20, entity.id)
            }
            6 -> {
                // Writes a communities row. The WHERE clause matches on both id and localType, so
                // the update touches only a row whose id and localType both equal the entity's
                // values. The 25 SET columns plus the two keys make 27 parameters.
                entity as Community
                val converters = daoConverters
                statement.bindText(1, entity.id)
                when(val _tmp = entity.slug) {
                    null -> statement.bindNull(2)
                    else -> statement.bindText(2, _tmp)
                }
                // typeName, displayNameInitials, displayName, color, name and visibility are
                // non-null text in this entity and are bound without a null branch.
                statement.bindText(3, entity.typeName)
                when(val _tmp = entity.created) {
                    null -> statement.bindNull(4)
                    else -> statement.bindLong(4, _tmp)
                }
                statement.bindText(5, entity.displayNameInitials)
                statement.bindText(6, entity.displayName)
                statement.bindText(7, entity.color)
                when(val _tmp = entity.modified) {
                    null -> statement.bindNull(8)
                    else -> statement.bindLong(8, _tmp)
                }
                when(val _tmp = entity.publishDate) {
                    null -> statement.bindNull(9)
                    else -> statement.bindLong(9, _tmp)
                }
                statement.bindText(10, entity.name)
                when(val _tmp = entity.description) {
                    null -> statement.bindNull(11)
                    else -> statement.bindText(11, _tmp)
                }
                when(val _tmp = entity.usedLanguage) {
                    null -> statement.bindNull(12)
                    else -> statement.bindText(12, _tmp)
                }
                when(val _tmp = entity.defaultLanguage) {
                    null -> statement.bindNull(13)
                    else -> statement.bindText(13, _tmp)
                }
                when(val _tmp = entity.published) {
                    null -> statement.bindNull(14)
                    else -> statement.bindLong(14, if (_tmp) 1 else 0)
                }
                // categories goes through categoriesToJson, and a null result binds NULL at 15.
                when(val _tmp = converters.categoriesToJson(entity.categories)) {
                    null -> statement.bindNull(15)
                    else -> statement.bindText(15, _tmp)
                }
                // imageUrls is converted only when present, so imageUrlsToJson is never called
                // with null here. A missing value binds NULL at 16.
                when(val _tmp = entity.imageUrls?.let { converters.imageUrlsToJson(it) }) {
                    null -> statement.bindNull(16)
                    else -> statement.bindText(16, _tmp)
                }
                statement.bindText(17, entity.visibility)
                // membershipStatus is a nullable enum stored by name, or NULL when absent.
                when(val _tmp = entity.membershipStatus?.name) {
                    null -> statement.bindNull(18)
                    else -> statement.bindText(18, _tmp)
                }
                // communityIsPublic and, further down, subscribed are plain Booleans stored as 1
                // or 0.
                statement.bindLong(19, if (entity.communityIsPublic) 1L else 0L)
                // appNavigation and topApps are written through their converters, with NULL for a
                // null result.
                when(val _tmp = converters.appNavigationToJson(entity.appNavigation)) {
                    null -> statement.bindNull(20)
                    else -> statement.bindText(20, _tmp)
                }
                when(val _tmp = converters.topAppsToJson(entity.topApps)) {
                    null -> statement.bindNull(21)
                    else -> statement.bindText(21, _tmp)
                }
                statement.bindLong(22, if (entity.subscribed) 1L else 0L)
                // memberCount is a non-null Int widened to Long, so 120 members binds 120L.
                statement.bindLong(23, entity.memberCount.toLong())
                when(val _tmp = converters.permissionsToJson(entity.permissions)) {
                    null -> statement.bindNull(24)
                    else -> statement.bindText(24, _tmp)
                }
                // The SET value at 25 is whatever Converters.fromCommunityLocalType returns, or
                // NULL if it returns null. The WHERE value at 27 is localType.name instead, so the
                // row is located by the enum's name.
                when(val _tmp = Converters.fromCommunityLocalType(entity.localType)) {
                    null -> statement.bindNull(25)
                    else -> statement.bindText(25, _tmp)
                }
                statement.bindText(26, entity.id)
                // This is the second WHERE key. With id at 26, the pair follows the query's order,
                // `id` = ? AND `localType` = ?.
                statement.bindText(27, entity.localType.name)
            }
            7 -> {
                // Writes a contact row. There are 41 SET columns plus the id key, for 42
                // parameters. pronouns goes to a column with a different name, so its position,
                // 40, is what ties them.
                entity as Contact
                statement.bindText(1, entity.id)
                // updatedId is a non-null Long bound directly at 2.
                statement.bindLong(2, entity.updatedId)
                when(val _tmp = entity.firstName) {
                    null -> statement.bindNull(3)
                    else -> statement.bindText(3, _tmp)
                }
                when(val _tmp = entity.lastName) {
                    null -> statement.bindNull(4)
                    else -> statement.bindText(4, _tmp)
                }
                // displayName is required text. firstName and lastName around it may be null.
                statement.bindText(5, entity.displayName)
                // active and follow are plain Booleans stored as 1 or 0.
                statement.bindLong(6, if (entity.active) 1L else 0L)
                statement.bindLong(7, if (entity.follow) 1L else 0L)
                when(val _tmp = entity.email) {
                    null -> statement.bindNull(8)
                    else -> statement.bindText(8, _tmp)
                }
                when(val _tmp = entity.status) {
                    null -> statement.bindNull(9)
                    else -> statement.bindText(9, _tmp)
                }
                when(val _tmp = entity.company) {
                    null -> statement.bindNull(10)
                    else -> statement.bindText(10, _tmp)
                }
                when(val _tmp = entity.jobTitle) {
                    null -> statement.bindNull(11)
                    else -> statement.bindText(11, _tmp)
                }
                when(val _tmp = entity.department) {
                    null -> statement.bindNull(12)
                    else -> statement.bindText(12, _tmp)
                }
                when(val _tmp = entity.mobile) {
                    null -> statement.bindNull(13)
                    else -> statement.bindText(13, _tmp)
                }
                when(val _tmp = entity.phone) {
                    null -> statement.bindNull(14)
                    else -> statement.bindText(14, _tmp)
                }
                when(val _tmp = entity.location) {
                    null -> statement.bindNull(15)
                    else -> statement.bindText(15, _tmp)
                }
                when(val _tmp = entity.website) {
                    null -> statement.bindNull(16)
                    else -> statement.bindText(16, _tmp)
                }
                // languages is stored as a single text value exactly as the entity holds it, with
                // no converter involved.
                when(val _tmp = entity.languages) {
                    null -> statement.bindNull(17)
                    else -> statement.bindText(17, _tmp)
                }
                when(val _tmp = entity.homeTown) {
                    null -> statement.bindNull(18)
                    else -> statement.bindText(18, _tmp)
                }
                when(val _tmp = entity.skype) {
                    null -> statement.bindNull(19)
                    else -> statement.bindText(19, _tmp)
                }
                when(val _tmp = entity.xing) {
                    null -> statement.bindNull(20)
                    else -> statement.bindText(20, _tmp)
                }
                when(val _tmp = entity.linkedin) {
                    null -> statement.bindNull(21)
                    else -> statement.bindText(21, _tmp)
                }
                when(val _tmp = entity.twitter) {
                    null -> statement.bindNull(22)
                    else -> statement.bindText(22, _tmp)
                }
                when(val _tmp = entity.facebook) {
                    null -> statement.bindNull(23)
                    else -> statement.bindText(23, _tmp)
                }
                when(val _tmp = entity.office) {
                    null -> statement.bindNull(24)
                    else -> statement.bindText(24, _tmp)
                }
                when(val _tmp = entity.education) {
                    null -> statement.bindNull(25)
                    else -> statement.bindText(25, _tmp)
                }
                when(val _tmp = entity.interests) {
                    null -> statement.bindNull(26)
                    else -> statement.bindText(26, _tmp)
                }
                when(val _tmp = entity.projects) {
                    null -> statement.bindNull(27)
                    else -> statement.bindText(27, _tmp)
                }
                when(val _tmp = entity.expertise) {
                    null -> statement.bindNull(28)
                    else -> statement.bindText(28, _tmp)
                }
                when(val _tmp = entity.about) {
                    null -> statement.bindNull(29)
                    else -> statement.bindText(29, _tmp)
                }
                // displayNameInitials is non-null text, while color and avatar after it may be
                // NULL.
                statement.bindText(30, entity.displayNameInitials)
                when(val _tmp = entity.color) {
                    null -> statement.bindNull(31)
                    else -> statement.bindText(31, _tmp)
                }
                when(val _tmp = entity.avatar) {
                    null -> statement.bindNull(32)
                    else -> statement.bindText(32, _tmp)
                }
                when(val _tmp = entity.birthday) {
                    null -> statement.bindNull(33)
                    else -> statement.bindText(33, _tmp)
                }
                // externalWorkspaceMember is a plain Boolean stored as 1 or 0.
                statement.bindLong(34, if (entity.externalWorkspaceMember) 1L else 0L)
                when(val _tmp = entity.slug) {
                    null -> statement.bindNull(35)
                    else -> statement.bindText(35, _tmp)
                }
                // interactions is a non-null Long count.
                statement.bindLong(36, entity.interactions)
                // customProperties is turned into text by ViewUtils.mapToString. Whatever string
                // comes back is stored, and a null result binds NULL at 37.
                when(val _tmp = ViewUtils.mapToString(entity.customProperties)) {
                    null -> statement.bindNull(37)
                    else -> statement.bindText(37, _tmp)
                }
                when(val _tmp = entity.cover) {
                    null -> statement.bindNull(38)
                    else -> statement.bindText(38, _tmp)
                }
                when(val _tmp = entity.room) {
                    null -> statement.bindNull(39)
                    else -> statement.bindText(39, _tmp)
                }
                when(val _tmp = entity.pronouns) {
                    null -> statement.bindNull(40)
                    else -> statement.bindText(40, _tmp)
                }
                // hasMessagingPermission is a plain Boolean stored as 1 or 0.
                statement.bindLong(41, if (entity.hasMessagingPermission) 1L else 0L)
                // The WHERE id goes at 42, after the 41 SET placeholders.
                statement.bindText(42, entity.id)
            }
            8 -> {
                // Casts to Attachment but writes to the event table. The 28 SET columns plus the
                // id give 29 parameters.
                entity as Attachment
                val converters = daoConverters
                statement.bindText(1, entity.id)
                when(val _tmp = entity.slug) {
                    null -> statement.bindNull(2)
                    else -> statement.bindText(2, _tmp)
                }
                when(val _tmp = entity.typeName) {
                    null -> statement.bindNull(3)
                    else -> statement.bindText(3, _tmp)
                }
                when(val _tmp = entity.created) {
                    null -> statement.bindNull(4)
                    else -> statement.bindLong(4, _tmp)
                }
                when(val _tmp = entity.modified) {
                    null -> statement.bindNull(5)
                    else -> statement.bindLong(5, _tmp)
                }
                when(val _tmp = entity.displayNameInitials) {
                    null -> statement.bindNull(6)
                    else -> statement.bindText(6, _tmp)
                }
                when(val _tmp = entity.displayName) {
                    null -> statement.bindNull(7)
                    else -> statement.bindText(7, _tmp)
                }
                when(val _tmp = entity.color) {
                    null -> statement.bindNull(8)
                    else -> statement.bindText(8, _tmp)
                }
                when(val _tmp = entity.visibilityName) {
                    null -> statement.bindNull(9)
                    else -> statement.bindText(9, _tmp)
                }
                // imageUrls is converted only when present, so a missing value binds NULL at 10
                // without calling the converter.
                when(val _tmp = entity.imageUrls?.let { converters.imageUrlsToJson(it) }) {
                    null -> statement.bindNull(10)
                    else -> statement.bindText(10, _tmp)
                }
                when(val _tmp = entity.defaultLanguage) {
                    null -> statement.bindNull(11)
                    else -> statement.bindText(11, _tmp)
                }
                when(val _tmp = entity.usedLanguage) {
                    null -> statement.bindNull(12)
                    else -> statement.bindText(12, _tmp)
                }
                // deleted is a nullable flag stored as 1, 0 or NULL.
                when(val _tmp = entity.deleted) {
                    null -> statement.bindNull(13)
                    else -> statement.bindLong(13, if (_tmp) 1 else 0)
                }
                when(val _tmp = entity.name) {
                    null -> statement.bindNull(14)
                    else -> statement.bindText(14, _tmp)
                }
                when(val _tmp = entity.place) {
                    null -> statement.bindNull(15)
                    else -> statement.bindText(15, _tmp)
                }
                when(val _tmp = entity.description) {
                    null -> statement.bindNull(16)
                    else -> statement.bindText(16, _tmp)
                }
                // startDate and endDate are non-null text columns. An empty or missing date cannot
                // reach here as NULL.
                statement.bindText(17, entity.startDate)
                statement.bindText(18, entity.endDate)
                when(val _tmp = entity.timezone) {
                    null -> statement.bindNull(19)
                    else -> statement.bindText(19, _tmp)
                }
                // fullDay, showParticipants, requestDefiniteAnswer and isPublic are nullable flags
                // that keep three states.
                when(val _tmp = entity.fullDay) {
                    null -> statement.bindNull(20)
                    else -> statement.bindLong(20, if (_tmp) 1 else 0)
                }
                when(val _tmp = entity.showParticipants) {
                    null -> statement.bindNull(21)
                    else -> statement.bindLong(21, if (_tmp) 1 else 0)
                }
                when(val _tmp = entity.requestDefiniteAnswer) {
                    null -> statement.bindNull(22)
                    else -> statement.bindLong(22, if (_tmp) 1 else 0)
                }
                // status is a nullable enum stored by name.
                when(val _tmp = entity.status?.name) {
                    null -> statement.bindNull(23)
                    else -> statement.bindText(23, _tmp)
                }
                // attendingCount is a nullable Int widened to Long, so 15 attendees binds 15L.
                when(val _tmp = entity.attendingCount) {
                    null -> statement.bindNull(24)
                    else -> statement.bindLong(24, _tmp.toLong())
                }
                when(val _tmp = entity.isPublic) {
                    null -> statement.bindNull(25)
                    else -> statement.bindLong(25, if (_tmp) 1 else 0)
                }
                // limitedParticipants, participationPermission and host each go through a
                // converter method. A null result binds NULL at 26, 27 or 28.
                when(val _tmp = converters.limitedParticipantsToJson(entity.limitedParticipants)) {
                    null -> statement.bindNull(26)
                    else -> statement.bindText(26, _tmp)
                }
                when(val _tmp = converters.participationPermissionToJson(entity.participationPermission)) {
                    null -> statement.bindNull(27)
                    else -> statement.bindText(27, _tmp)
                }
                when(val _tmp = converters.senderToJson(entity.host)) {
                    null -> statement.bindNull(28)
                    else -> statement.bindText(28, _tmp)
                }
                // The WHERE id at 29 follows the 28 SET placeholders.
                statement.bindText(29, entity.id)
            }
            9 -> {
                // Index 9 binds exactly as index 8, and its query text is identical. Both indexes
                // therefore issue the same UPDATE on event. Changing one branch without the other
                // makes them diverge.
                entity as Attachment
                val converters = daoConverters
                statement.bindText(1, entity.id)
                when(val _tmp = entity.slug) {
                    null -> statement.bindNull(2)
                    else -> statement.bindText(2, _tmp)
                }
                when(val _tmp = entity.typeName) {
                    null -> statement.bindNull(3)
                    else -> statement.bindText(3, _tmp)
                }
                when(val _tmp = entity.created) {
                    null -> statement.bindNull(4)
                    else -> statement.bindLong(4, _tmp)
                }
                when(val _tmp = entity.modified) {
                    null -> statement.bindNull(5)
                    else -> statement.bindLong(5, _tmp)
                }
                when(val _tmp = entity.displayNameInitials) {
                    null -> statement.bindNull(6)
                    else -> statement.bindText(6, _tmp)
                }
                when(val _tmp = entity.displayName) {
                    null -> statement.bindNull(7)
                    else -> statement.bindText(7, _tmp)
                }
                when(val _tmp = entity.color) {
                    null -> statement.bindNull(8)
                    else -> statement.bindText(8, _tmp)
                }
                when(val _tmp = entity.visibilityName) {
                    null -> statement.bindNull(9)
                    else -> statement.bindText(9, _tmp)
                }
                when(val _tmp = entity.imageUrls?.let { converters.imageUrlsToJson(it) }) {
                    null -> statement.bindNull(10)
                    else -> statement.bindText(10, _tmp)
                }
                when(val _tmp = entity.defaultLanguage) {
                    null -> statement.bindNull(11)
                    else -> statement.bindText(11, _tmp)
                }
                when(val _tmp = entity.usedLanguage) {
                    null -> statement.bindNull(12)
                    else -> statement.bindText(12, _tmp)
                }
                when(val _tmp = entity.deleted) {
                    null -> statement.bindNull(13)
                    else -> statement.bindLong(13, if (_tmp) 1 else 0)
                }
                when(val _tmp = entity.name) {
                    null -> statement.bindNull(14)
                    else -> statement.bindText(14, _tmp)
                }
                when(val _tmp = entity.place) {
                    null -> statement.bindNull(15)
                    else -> statement.bindText(15, _tmp)
                }
                when(val _tmp = entity.description) {
                    null -> statement.bindNull(16)
                    else -> statement.bindText(16, _tmp)
                }
                statement.bindText(17, entity.startDate)
                statement.bindText(18, entity.endDate)
                when(val _tmp = entity.timezone) {
                    null -> statement.bindNull(19)
                    else -> statement.bindText(19, _tmp)
                }
                when(val _tmp = entity.fullDay) {
                    null -> statement.bindNull(20)
                    else -> statement.bindLong(20, if (_tmp) 1 else 0)
                }
                when(val _tmp = entity.showParticipants) {
                    null -> statement.bindNull(21)
                    else -> statement.bindLong(21, if (_tmp) 1 else 0)
                }
                when(val _tmp = entity.requestDefiniteAnswer) {
                    null -> statement.bindNull(22)
                    else -> statement.bindLong(22, if (_tmp) 1 else 0)
                }
                when(val _tmp = entity.status?.name) {
                    null -> statement.bindNull(23)
                    else -> statement.bindText(23, _tmp)
                }
                when(val _tmp = entity.attendingCount) {
                    null -> statement.bindNull(24)
                    else -> statement.bindLong(24, _tmp.toLong())
                }
                when(val _tmp = entity.isPublic) {
                    null -> statement.bindNull(25)
                    else -> statement.bindLong(25, if (_tmp) 1 else 0)
                }
                when(val _tmp = converters.limitedParticipantsToJson(entity.limitedParticipants)) {
                    null -> statement.bindNull(26)
                    else -> statement.bindText(26, _tmp)
                }
                when(val _tmp = converters.participationPermissionToJson(entity.participationPermission)) {
                    null -> statement.bindNull(27)
                    else -> statement.bindText(27, _tmp)
                }
                when(val _tmp = converters.senderToJson(entity.host)) {
                    null -> statement.bindNull(28)
                    else -> statement.bindText(28, _tmp)
                }
                // The WHERE id at 29, as in branch 8.
                statement.bindText(29, entity.id)
            }
            10 -> {
                // Writes a file_details row keyed by the pair id and senderId. The 21 SET columns
                // plus both keys make 23 parameters.
                entity as FileDetails
                val converters = daoConverters
                statement.bindText(1, entity.id)
                // senderId is non-null text and doubles as the second WHERE key at 23.
                statement.bindText(2, entity.senderId)
                when(val _tmp = entity.name) {
                    null -> statement.bindNull(3)
                    else -> statement.bindText(3, _tmp)
                }
                when(val _tmp = entity.displayName) {
                    null -> statement.bindNull(4)
                    else -> statement.bindText(4, _tmp)
                }
                // created and modified are non-null Long values.
                statement.bindLong(5, entity.created)
                statement.bindLong(6, entity.modified)
                when(val _tmp = entity.typeName) {
                    null -> statement.bindNull(7)
                    else -> statement.bindText(7, _tmp)
                }
                when(val _tmp = entity.contentType) {
                    null -> statement.bindNull(8)
                    else -> statement.bindText(8, _tmp)
                }
                when(val _tmp = entity.description) {
                    null -> statement.bindNull(9)
                    else -> statement.bindText(9, _tmp)
                }
                // length is a nullable Long. A null length binds NULL rather than 0.
                when(val _tmp = entity.length) {
                    null -> statement.bindNull(10)
                    else -> statement.bindLong(10, _tmp)
                }
                // folder and appRoot are nullable flags stored as 1, 0 or NULL.
                when(val _tmp = entity.folder) {
                    null -> statement.bindNull(11)
                    else -> statement.bindLong(11, if (_tmp) 1 else 0)
                }
                when(val _tmp = entity.parentId) {
                    null -> statement.bindNull(12)
                    else -> statement.bindText(12, _tmp)
                }
                when(val _tmp = entity.appRoot) {
                    null -> statement.bindNull(13)
                    else -> statement.bindLong(13, if (_tmp) 1 else 0)
                }
                when(val _tmp = entity.subscriptionToken) {
                    null -> statement.bindNull(14)
                    else -> statement.bindText(14, _tmp)
                }
                // likeCountResponse and permissions are written through their converters, with
                // NULL for a null result.
                when(val _tmp = converters.likeCountToJson(entity.likeCountResponse)) {
                    null -> statement.bindNull(15)
                    else -> statement.bindText(15, _tmp)
                }
                // commentCount is a nullable Int widened to Long.
                when(val _tmp = entity.commentCount) {
                    null -> statement.bindNull(16)
                    else -> statement.bindLong(16, _tmp.toLong())
                }
                when(val _tmp = converters.permissionsToJson(entity.permissions)) {
                    null -> statement.bindNull(17)
                    else -> statement.bindText(17, _tmp)
                }
                // ImageMetaData is the import alias of ImageMetaData2, so that class's serializer
                // is used. A missing value skips encoding and binds NULL at 18.
                when(val _tmp = entity.imageMetaData?.let { (converters.json as Json).encodeToString(ImageMetaData.serializer(), it) }) {
                    null -> statement.bindNull(18)
                    else -> statement.bindText(18, _tmp)
                }
                // subscribedForNotifications is a plain Boolean stored as 1 or 0.
                statement.bindLong(19, if (entity.subscribedForNotifications) 1L else 0L)
                when(val _tmp = entity.authorName) {
                    null -> statement.bindNull(20)
                    else -> statement.bindText(20, _tmp)
                }
                // sender is written through senderToJson, while authorName just above is stored as
                // plain text.
                when(val _tmp = converters.senderToJson(entity.sender)) {
                    null -> statement.bindNull(21)
                    else -> statement.bindText(21, _tmp)
                }
                // These are the WHERE keys, in the query's order: id at 22, then senderId at 23.
                statement.bindText(22, entity.id)
                statement.bindText(23, entity.senderId)
            }
            11 -> {
                // Writes a file_upload row. fileName goes to filename and mimeType to contentType.
                // 10 SET columns plus id give 11 parameters.
                entity as FileUpload
                statement.bindText(1, entity.id)
                when(val _tmp = entity.serverUid) {
                    null -> statement.bindNull(2)
                    else -> statement.bindText(2, _tmp)
                }
                // localUri is required text.
                statement.bindText(3, entity.localUri)
                when(val _tmp = entity.fileName) {
                    null -> statement.bindNull(4)
                    else -> statement.bindText(4, _tmp)
                }
                when(val _tmp = entity.mimeType) {
                    null -> statement.bindNull(5)
                    else -> statement.bindText(5, _tmp)
                }
                // length is a nullable Long, and created is a required Long.
                when(val _tmp = entity.length) {
                    null -> statement.bindNull(6)
                    else -> statement.bindLong(6, _tmp)
                }
                statement.bindLong(7, entity.created)
                // uploaded is a nullable Long, so a not-yet-uploaded value can stay NULL.
                when(val _tmp = entity.uploaded) {
                    null -> statement.bindNull(8)
                    else -> statement.bindLong(8, _tmp)
                }
                // uploadState is a nullable enum stored by name.
                when(val _tmp = entity.uploadState?.name) {
                    null -> statement.bindNull(9)
                    else -> statement.bindText(9, _tmp)
                }
                // sendOriginalFile is a plain Boolean stored as 1 or 0.
                statement.bindLong(10, if (entity.sendOriginalFile) 1L else 0L)
                // The WHERE id goes at 11.
                statement.bindText(11, entity.id)
            }
            12 -> {
                // Index 12 repeats index 2 bind for bind, and its query text is identical, so both
                // write the same attachment columns from an Attachment2.
                entity as Attachment2
                statement.bindText(1, entity.id)
                when(val _tmp = entity.fileServerId) {
                    null -> statement.bindNull(2)
                    else -> statement.bindText(2, _tmp)
                }
                statement.bindText(3, entity.channelId)
                when(val _tmp = entity.fileName) {
                    null -> statement.bindNull(4)
                    else -> statement.bindText(4, _tmp)
                }
                when(val _tmp = entity.mimeType) {
                    null -> statement.bindNull(5)
                    else -> statement.bindText(5, _tmp)
                }
                when(val _tmp = entity.type?.name) {
                    null -> statement.bindNull(6)
                    else -> statement.bindText(6, _tmp)
                }
                when(val _tmp = entity.size) {
                    null -> statement.bindNull(7)
                    else -> statement.bindLong(7, _tmp)
                }
                when(val _tmp = entity.created) {
                    null -> statement.bindNull(8)
                    else -> statement.bindLong(8, _tmp)
                }
                when(val _tmp = entity.modified) {
                    null -> statement.bindNull(9)
                    else -> statement.bindLong(9, _tmp)
                }
                when(val _tmp = entity.downloadUrl) {
                    null -> statement.bindNull(10)
                    else -> statement.bindText(10, _tmp)
                }
                when(val _tmp = entity.localPath) {
                    null -> statement.bindNull(11)
                    else -> statement.bindText(11, _tmp)
                }
                when(val _tmp = entity.fileId) {
                    null -> statement.bindNull(12)
                    else -> statement.bindText(12, _tmp)
                }
                when(val _tmp = entity.storage?.name) {
                    null -> statement.bindNull(13)
                    else -> statement.bindText(13, _tmp)
                }
                // storageAvailable is mapped to 1, 0 or null before widening, as in branch 2.
                val _tmp_1: Int? = entity.storageAvailable?.let { if (it) 1 else 0 }
                when(_tmp_1) {
                    null -> statement.bindNull(14)
                    else -> statement.bindLong(14, _tmp_1.toLong())
                }
                when(val _tmp = entity.webViewLink) {
                    null -> statement.bindNull(15)
                    else -> statement.bindText(15, _tmp)
                }
                when(val _tmp = entity.width) {
                    null -> statement.bindNull(16)
                    else -> statement.bindLong(16, _tmp.toLong())
                }
                when(val _tmp = entity.height) {
                    null -> statement.bindNull(17)
                    else -> statement.bindLong(17, _tmp.toLong())
                }
                when(val _tmp = entity.displayName) {
                    null -> statement.bindNull(18)
                    else -> statement.bindText(18, _tmp)
                }
                when(val _tmp = entity.orientation) {
                    null -> statement.bindNull(19)
                    else -> statement.bindLong(19, _tmp.toLong())
                }
                // The WHERE id goes at 20.
                statement.bindText(20, entity.id)
            }
            13 -> {
                // Writes a latest_blog_article row keyed by widgetId and articleId. The 15 SET
                // columns plus the two keys make 17 parameters.
                entity as ArticleModel
                val converters = daoConverters
                // articleId, widgetId, title and senderName are required text.
                statement.bindText(1, entity.articleId)
                statement.bindText(2, entity.widgetId)
                statement.bindText(3, entity.title)
                statement.bindText(4, entity.senderName)
                // publishDate, published, created and modified are nullable Long values. published
                // is a number here, not a Boolean flag.
                when(val _tmp = entity.publishDate) {
                    null -> statement.bindNull(5)
                    else -> statement.bindLong(5, _tmp)
                }
                when(val _tmp = entity.published) {
                    null -> statement.bindNull(6)
                    else -> statement.bindLong(6, _tmp)
                }
                when(val _tmp = entity.created) {
                    null -> statement.bindNull(7)
                    else -> statement.bindLong(7, _tmp)
                }
                when(val _tmp = entity.modified) {
                    null -> statement.bindNull(8)
                    else -> statement.bindLong(8, _tmp)
                }
                // teaserImageWideFileId, teaserImageWideSenderId and appDisplayName are nullable
                // text.
                when(val _tmp = entity.teaserImageWideFileId) {
                    null -> statement.bindNull(9)
                    else -> statement.bindText(9, _tmp)
                }
                when(val _tmp = entity.teaserImageWideSenderId) {
                    null -> statement.bindNull(10)
                    else -> statement.bindText(10, _tmp)
                }
                when(val _tmp = entity.appDisplayName) {
                    null -> statement.bindNull(11)
                    else -> statement.bindText(11, _tmp)
                }
                // articleTarget, appTarget and senderTarget all go through articleTargetToJson,
                // called directly even when the property is null. Whatever the converter returns,
                // including null, decides between text and NULL.
                when(val _tmp = converters.articleTargetToJson(entity.articleTarget)) {
                    null -> statement.bindNull(12)
                    else -> statement.bindText(12, _tmp)
                }
                when(val _tmp = converters.articleTargetToJson(entity.appTarget)) {
                    null -> statement.bindNull(13)
                    else -> statement.bindText(13, _tmp)
                }
                when(val _tmp = converters.articleTargetToJson(entity.senderTarget)) {
                    null -> statement.bindNull(14)
                    else -> statement.bindText(14, _tmp)
                }
                when(val _tmp = entity.teaserText) {
                    null -> statement.bindNull(15)
                    else -> statement.bindText(15, _tmp)
                }
                // The WHERE clause names widgetId first, so widgetId goes at 16 and articleId at
                // 17, even though the SET list starts with articleId. Swapping them would look up
                // the wrong pair.
                statement.bindText(16, entity.widgetId)
                statement.bindText(17, entity.articleId)
            }
            14 -> {
                // Writes a latest_files row keyed by widgetId and appId. The 4 SET columns plus
                // the two keys make 6 parameters.
                entity as LatestFilesEntity
                val converters = daoConverters
                statement.bindText(1, entity.appId)
                statement.bindText(2, entity.widgetId)
                // files goes through filesToJson and app through optionsToJson. A null result from
                // either binds NULL.
                when(val _tmp = converters.filesToJson(entity.files)) {
                    null -> statement.bindNull(3)
                    else -> statement.bindText(3, _tmp)
                }
                when(val _tmp = converters.optionsToJson(entity.app)) {
                    null -> statement.bindNull(4)
                    else -> statement.bindText(4, _tmp)
                }
                // The WHERE order is widgetId, then appId, the reverse of the first two SET
                // columns.
                statement.bindText(5, entity.widgetId)
                statement.bindText(6, entity.appId)
            }
            15 -> {
                // Writes a launchpad_category row. 3 SET columns plus the id give 4 parameters.
                entity as LaunchpadCategoryEntity
                val converters = daoConverters
                statement.bindText(1, entity.id)
                when(val _tmp = entity.name) {
                    null -> statement.bindNull(2)
                    else -> statement.bindText(2, _tmp)
                }
                // content is encoded with LaunchpadContentResponse's serializer only when present.
                // A missing value binds NULL at 3.
                val _tmp_1 = entity.content
                when(val _tmp = if (_tmp_1 == null) null else (converters.json as Json).encodeToString(LaunchpadContentResponse.serializer(), _tmp_1)) {
                    null -> statement.bindNull(3)
                    else -> statement.bindText(3, _tmp)
                }
                // The WHERE id goes at 4.
                statement.bindText(4, entity.id)
            }
            16 -> {
                // Writes a likesEntity row with no single id column. The row is found by senderId
                // and targetId together, and 14 SET columns plus the two keys give 16 parameters.
                entity as LikesEntityRow
                val converters = daoConverters
                // senderId, senderSlug and senderDisplayName are required text.
                statement.bindText(1, entity.senderId)
                statement.bindText(2, entity.senderSlug)
                statement.bindText(3, entity.senderDisplayName)
                when(val _tmp = entity.senderType) {
                    null -> statement.bindNull(4)
                    else -> statement.bindText(4, _tmp)
                }
                // imageUrls is passed to imageUrlsToJson without a presence check, and a null
                // result binds NULL at 5.
                when(val _tmp = converters.imageUrlsToJson(entity.imageUrls)) {
                    null -> statement.bindNull(5)
                    else -> statement.bindText(5, _tmp)
                }
                when(val _tmp = entity.senderInitials) {
                    null -> statement.bindNull(6)
                    else -> statement.bindText(6, _tmp)
                }
                when(val _tmp = entity.senderColor) {
                    null -> statement.bindNull(7)
                    else -> statement.bindText(7, _tmp)
                }
                // created and modified are non-null Long values. targetId and targetType after
                // them are required text.
                statement.bindLong(8, entity.created)
                statement.bindLong(9, entity.modified)
                statement.bindText(10, entity.targetId)
                statement.bindText(11, entity.targetType)
                // isPublic and externalWorkspaceMember are plain Booleans stored as 1 or 0.
                statement.bindLong(12, if (entity.isPublic) 1L else 0L)
                statement.bindLong(13, if (entity.externalWorkspaceMember) 1L else 0L)
                // reactionType is nullable text.
                when(val _tmp = entity.reactionType) {
                    null -> statement.bindNull(14)
                    else -> statement.bindText(14, _tmp)
                }
                // These are the WHERE keys in query order: senderId at 15, then targetId at 16.
                statement.bindText(15, entity.senderId)
                statement.bindText(16, entity.targetId)
            }
            17 -> {
                // Writes a message row. 13 SET columns plus the id give 14 parameters.
                entity as Message
                statement.bindText(1, entity.id)
                when(val _tmp = entity.serverId) {
                    null -> statement.bindNull(2)
                    else -> statement.bindText(2, _tmp)
                }
                statement.bindText(3, entity.channelId)
                when(val _tmp = entity.message) {
                    null -> statement.bindNull(4)
                    else -> statement.bindText(4, _tmp)
                }
                // notificationType is stored through toString rather than name, so the text
                // written is whatever that type's toString produces. A missing value binds NULL.
                when(val _tmp = entity.notificationType?.toString()) {
                    null -> statement.bindNull(5)
                    else -> statement.bindText(5, _tmp)
                }
                when(val _tmp = entity.notificationArg1) {
                    null -> statement.bindNull(6)
                    else -> statement.bindText(6, _tmp)
                }
                when(val _tmp = entity.notificationArg2) {
                    null -> statement.bindNull(7)
                    else -> statement.bindText(7, _tmp)
                }
                // created and updatedId are non-null Long values.
                statement.bindLong(8, entity.created)
                when(val _tmp = entity.contact) {
                    null -> statement.bindNull(9)
                    else -> statement.bindText(9, _tmp)
                }
                statement.bindLong(10, entity.updatedId)
                // syncingState is a required enum stored by name.
                statement.bindText(11, entity.syncingState.name)
                // hasAttachments is a nullable flag, while deleted two lines down is a plain
                // Boolean that always stores 1 or 0.
                when(val _tmp = entity.hasAttachments) {
                    null -> statement.bindNull(12)
                    else -> statement.bindLong(12, if (_tmp) 1 else 0)
                }
                statement.bindLong(13, if (entity.deleted) 1L else 0L)
                // The WHERE id goes at 14.
                statement.bindText(14, entity.id)
            }
            18 -> {
                // Writes a news row. The WHERE clause matches id and personalFeedItem, so the 39
                // SET columns plus the two keys make 41 parameters.
                entity as NewsItem
                val converters = daoConverters
                statement.bindText(1, entity.id)
                when(val _tmp = entity.appId) {
                    null -> statement.bindNull(2)
                    else -> statement.bindText(2, _tmp)
                }
                when(val _tmp = entity.senderId) {
                    null -> statement.bindNull(3)
                    else -> statement.bindText(3, _tmp)
                }
                when(val _tmp = entity.title) {
                    null -> statement.bindNull(4)
                    else -> statement.bindText(4, _tmp)
                }
                when(val _tmp = entity.teaserText) {
                    null -> statement.bindNull(5)
                    else -> statement.bindText(5, _tmp)
                }
                when(val _tmp = entity.teaserImageUrl) {
                    null -> statement.bindNull(6)
                    else -> statement.bindText(6, _tmp)
                }
                when(val _tmp = entity.teaserImageWideUrl) {
                    null -> statement.bindNull(7)
                    else -> statement.bindText(7, _tmp)
                }
                // showTeaserWithText is a nullable flag stored as 1, 0 or NULL.
                when(val _tmp = entity.showTeaserWithText) {
                    null -> statement.bindNull(8)
                    else -> statement.bindLong(8, if (_tmp) 1 else 0)
                }
                when(val _tmp = entity.senderName) {
                    null -> statement.bindNull(9)
                    else -> statement.bindText(9, _tmp)
                }
                when(val _tmp = entity.senderType) {
                    null -> statement.bindNull(10)
                    else -> statement.bindText(10, _tmp)
                }
                when(val _tmp = entity.typeName) {
                    null -> statement.bindNull(11)
                    else -> statement.bindText(11, _tmp)
                }
                // created, updated and publishDate are nullable Long values.
                when(val _tmp = entity.created) {
                    null -> statement.bindNull(12)
                    else -> statement.bindLong(12, _tmp)
                }
                when(val _tmp = entity.updated) {
                    null -> statement.bindNull(13)
                    else -> statement.bindLong(13, _tmp)
                }
                when(val _tmp = entity.publishDate) {
                    null -> statement.bindNull(14)
                    else -> statement.bindLong(14, _tmp)
                }
                // author goes through senderToJson. originalAuthor is encoded with
                // NewsOriginalAuthor's serializer only when present.
                when(val _tmp = converters.senderToJson(entity.author)) {
                    null -> statement.bindNull(15)
                    else -> statement.bindText(15, _tmp)
                }
                when(val _tmp = entity.originalAuthor?.let { (converters.json as Json).encodeToString(NewsOriginalAuthor.serializer(), it) }) {
                    null -> statement.bindNull(16)
                    else -> statement.bindText(16, _tmp)
                }
                when(val _tmp = entity.senderAvatarImageUrl) {
                    null -> statement.bindNull(17)
                    else -> statement.bindText(17, _tmp)
                }
                // isPublishAsAuthor goes to the column publishAsAuthor.
                statement.bindLong(18, if (entity.isPublishAsAuthor) 1L else 0L)
                // translations goes through newsTranslationsToJson, with NULL for a null result.
                when(val _tmp = converters.newsTranslationsToJson(entity.translations)) {
                    null -> statement.bindNull(19)
                    else -> statement.bindText(19, _tmp)
                }
                when(val _tmp = entity.defaultLanguage) {
                    null -> statement.bindNull(20)
                    else -> statement.bindText(20, _tmp)
                }
                statement.bindLong(21, if (entity.published) 1L else 0L)
                // commentsEnabled and commentsFrozen are nullable flags that keep three states.
                when(val _tmp = entity.commentsEnabled) {
                    null -> statement.bindNull(22)
                    else -> statement.bindLong(22, if (_tmp) 1 else 0)
                }
                when(val _tmp = entity.commentsFrozen) {
                    null -> statement.bindNull(23)
                    else -> statement.bindLong(23, if (_tmp) 1 else 0)
                }
                // permissions and likeCountResponse are written through their converters.
                when(val _tmp = converters.permissionsToJson(entity.permissions)) {
                    null -> statement.bindNull(24)
                    else -> statement.bindText(24, _tmp)
                }
                when(val _tmp = converters.likeCountToJson(entity.likeCountResponse)) {
                    null -> statement.bindNull(25)
                    else -> statement.bindText(25, _tmp)
                }
                // commentCount is a non-null Int widened to Long.
                statement.bindLong(26, entity.commentCount.toLong())
                when(val _tmp = entity.subscriptionToken) {
                    null -> statement.bindNull(27)
                    else -> statement.bindText(27, _tmp)
                }
                // personalFeedItem is bound here as a SET value and again at 41 as a WHERE key.
                statement.bindLong(28, if (entity.personalFeedItem) 1L else 0L)
                statement.bindLong(29, if (entity.subscribedForNotifications) 1L else 0L)
                when(val _tmp = entity.usedLanguage) {
                    null -> statement.bindNull(30)
                    else -> statement.bindText(30, _tmp)
                }
                // The four translation flags are plain Booleans, each stored as 1 or 0.
                statement.bindLong(31, if (entity.isContentTranslatable) 1L else 0L)
                statement.bindLong(32, if (entity.isTitleTranslatable) 1L else 0L)
                statement.bindLong(33, if (entity.isTeaserTranslatable) 1L else 0L)
                statement.bindLong(34, if (entity.isTranslationDisplayed) 1L else 0L)
                // translatedTitle goes to the column titleTranslation, and translatedTeaserText
                // goes to teaserTranslation.
                when(val _tmp = entity.translatedTitle) {
                    null -> statement.bindNull(35)
                    else -> statement.bindText(35, _tmp)
                }
                when(val _tmp = entity.translatedTeaserText) {
                    null -> statement.bindNull(36)
                    else -> statement.bindText(36, _tmp)
                }
                when(val _tmp = entity.teaserImageWideFileId) {
                    null -> statement.bindNull(37)
                    else -> statement.bindText(37, _tmp)
                }
                when(val _tmp = entity.teaserImageWideSenderId) {
                    null -> statement.bindNull(38)
                    else -> statement.bindText(38, _tmp)
                }
                // podcastLanguages goes through its converter, with NULL for a null result.
                when(val _tmp = converters.podcastLanguagesToJson(entity.podcastLanguages)) {
                    null -> statement.bindNull(39)
                    else -> statement.bindText(39, _tmp)
                }
                // The WHERE clause matches id and the stored personalFeedItem flag. The update
                // only reaches a row whose flag already equals the entity's. For example, an
                // entity with personalFeedItem true does not change a row with the same id stored
                // with 0.
                statement.bindText(40, entity.id)
                statement.bindLong(41, if (entity.personalFeedItem) 1L else 0L)
            }
            19 -> {
                // Writes a notification row. 12 SET columns plus the id give 13 parameters.
                entity as NotificationEntity
                val converters = daoConverters
                statement.bindText(1, entity.id)
                // author is encoded with ContentModel's serializer when present, and NULL is bound
                // otherwise.
                val _tmp_2 = entity.author
                when(val _tmp = if (_tmp_2 == null) null else (converters.json as Json).encodeToString(ContentModel.serializer(), _tmp_2)) {
                    null -> statement.bindNull(2)
                    else -> statement.bindText(2, _tmp)
                }
                // messageKey is required text.
                statement.bindText(3, entity.messageKey)
                // messageArguments is encoded with NotificationMessageArgumentsResponse's
                // serializer when present.
                val _tmp_3 = entity.messageArguments
                when(val _tmp = if (_tmp_3 == null) null else (converters.json as Json).encodeToString(NotificationMessageArgumentsResponse.serializer(), _tmp_3)) {
                    null -> statement.bindNull(4)
                    else -> statement.bindText(4, _tmp)
                }
                when(val _tmp = entity.category) {
                    null -> statement.bindNull(5)
                    else -> statement.bindText(5, _tmp)
                }
                // clicked and seen are plain Booleans stored as 1 or 0, and created is a required
                // Long.
                statement.bindLong(6, if (entity.clicked) 1L else 0L)
                statement.bindLong(7, if (entity.seen) 1L else 0L)
                statement.bindLong(8, entity.created)
                when(val _tmp = entity.excerpt) {
                    null -> statement.bindNull(9)
                    else -> statement.bindText(9, _tmp)
                }
                // typeName is required text, and targetId after it is nullable.
                statement.bindText(10, entity.typeName)
                when(val _tmp = entity.targetId) {
                    null -> statement.bindNull(11)
                    else -> statement.bindText(11, _tmp)
                }
                // target is encoded with NotificationTargetResponse's serializer when present, and
                // NULL is bound at 12 otherwise.
                val _tmp_1 = entity.target
                when(val _tmp = if (_tmp_1 == null) null else (converters.json as Json).encodeToString(NotificationTargetResponse.serializer(), _tmp_1)) {
                    null -> statement.bindNull(12)
                    else -> statement.bindText(12, _tmp)
                }
                // The WHERE id goes at 13.
                statement.bindText(13, entity.id)
            }
            20 -> {
                // Writes a page row keyed by id and localType. The 27 SET columns plus the two
                // keys make 29 parameters.
                entity as PageEntity
                val converters = daoConverters
                statement.bindText(1, entity.id)
                when(val _tmp = entity.slug) {
                    null -> statement.bindNull(2)
                    else -> statement.bindText(2, _tmp)
                }
                statement.bindText(3, entity.typeName)
                when(val _tmp = entity.created) {
                    null -> statement.bindNull(4)
                    else -> statement.bindLong(4, _tmp)
                }
                statement.bindText(5, entity.displayNameInitials)
                // displayName may be null for pages, unlike in the communities branch, where it is
                // bound directly.
                when(val _tmp = entity.displayName) {
                    null -> statement.bindNull(6)
                    else -> statement.bindText(6, _tmp)
                }
                statement.bindText(7, entity.color)
                when(val _tmp = entity.modified) {
                    null -> statement.bindNull(8)
                    else -> statement.bindLong(8, _tmp)
                }
                when(val _tmp = entity.publishDate) {
                    null -> statement.bindNull(9)
                    else -> statement.bindLong(9, _tmp)
                }
                when(val _tmp = entity.name) {
                    null -> statement.bindNull(10)
                    else -> statement.bindText(10, _tmp)
                }
                when(val _tmp = entity.description) {
                    null -> statement.bindNull(11)
                    else -> statement.bindText(11, _tmp)
                }
                when(val _tmp = entity.usedLanguage) {
                    null -> statement.bindNull(12)
                    else -> statement.bindText(12, _tmp)
                }
                when(val _tmp = entity.defaultLanguage) {
                    null -> statement.bindNull(13)
                    else -> statement.bindText(13, _tmp)
                }
                // published is a nullable flag stored as 1, 0 or NULL.
                when(val _tmp = entity.published) {
                    null -> statement.bindNull(14)
                    else -> statement.bindLong(14, if (_tmp) 1 else 0)
                }
                when(val _tmp = converters.categoriesToJson(entity.categories)) {
                    null -> statement.bindNull(15)
                    else -> statement.bindText(15, _tmp)
                }
                // imageUrls is converted only when present.
                when(val _tmp = entity.imageUrls?.let { converters.imageUrlsToJson(it) }) {
                    null -> statement.bindNull(16)
                    else -> statement.bindText(16, _tmp)
                }
                statement.bindText(17, entity.visibility)
                // autoSubscribeType is nullable text. userSubscriptionsCount is a nullable Long
                // bound without widening.
                when(val _tmp = entity.autoSubscribeType) {
                    null -> statement.bindNull(18)
                    else -> statement.bindText(18, _tmp)
                }
                when(val _tmp = entity.userSubscriptionsCount) {
                    null -> statement.bindNull(19)
                    else -> statement.bindLong(19, _tmp)
                }
                // pageIsPublic, subscribed and autoSubscribe are plain Booleans stored as 1 or 0.
                statement.bindLong(20, if (entity.pageIsPublic) 1L else 0L)
                when(val _tmp = converters.appNavigationToJson(entity.appNavigation)) {
                    null -> statement.bindNull(21)
                    else -> statement.bindText(21, _tmp)
                }
                when(val _tmp = converters.topAppsToJson(entity.topApps)) {
                    null -> statement.bindNull(22)
                    else -> statement.bindText(22, _tmp)
                }
                statement.bindLong(23, if (entity.subscribed) 1L else 0L)
                statement.bindLong(24, if (entity.autoSubscribe) 1L else 0L)
                // adminIds uses the static stringListToJson, as in the channel branch.
                when(val _tmp = Converters.stringListToJson(entity.adminIds)) {
                    null -> statement.bindNull(25)
                    else -> statement.bindText(25, _tmp)
                }
                when(val _tmp = converters.permissionsToJson(entity.permissions)) {
                    null -> statement.bindNull(26)
                    else -> statement.bindText(26, _tmp)
                }
                // The SET value at 27 is whatever Converters.fromPageLocalType returns. The WHERE
                // value at 29 is localType.name, so the row is located by the enum's name.
                when(val _tmp = Converters.fromPageLocalType(entity.localType)) {
                    null -> statement.bindNull(27)
                    else -> statement.bindText(27, _tmp)
                }
                // These are the WHERE keys in query order: id at 28, then localType at 29.
                statement.bindText(28, entity.id)
                statement.bindText(29, entity.localType.name)
            }
            21 -> {
                // Writes a plugins row. 4 SET columns plus the id give 5 parameters.
                entity as LinkedItemEntity
                val converters = daoConverters
                statement.bindText(1, entity.id)
                // manifest goes through manifestToJson, and a null result binds NULL.
                when(val _tmp = converters.manifestToJson(entity.manifest)) {
                    null -> statement.bindNull(2)
                    else -> statement.bindText(2, _tmp)
                }
                // enabled and restricted are plain Booleans stored as 1 or 0.
                statement.bindLong(3, if (entity.enabled) 1L else 0L)
                statement.bindLong(4, if (entity.restricted) 1L else 0L)
                statement.bindText(5, entity.id)
            }
            22 -> {
                // Writes a sender row. 11 SET columns plus the id give 12 parameters.
                entity as BlogInfo
                val converters = daoConverters
                statement.bindText(1, entity.id)
                statement.bindText(2, entity.slug)
                // created and modified are non-null Long values.
                statement.bindLong(3, entity.created)
                statement.bindLong(4, entity.modified)
                when(val _tmp = entity.displayName) {
                    null -> statement.bindNull(5)
                    else -> statement.bindText(5, _tmp)
                }
                when(val _tmp = entity.displayNameInitials) {
                    null -> statement.bindNull(6)
                    else -> statement.bindText(6, _tmp)
                }
                when(val _tmp = entity.color) {
                    null -> statement.bindNull(7)
                    else -> statement.bindText(7, _tmp)
                }
                // senderIsPublic is a plain Boolean stored as 1 or 0.
                statement.bindLong(8, if (entity.senderIsPublic) 1L else 0L)
                // imageUrls is passed to the converter directly, and a null result binds NULL.
                when(val _tmp = converters.imageUrlsToJson(entity.imageUrls)) {
                    null -> statement.bindNull(9)
                    else -> statement.bindText(9, _tmp)
                }
                when(val _tmp = entity.typeName) {
                    null -> statement.bindNull(10)
                    else -> statement.bindText(10, _tmp)
                }
                // externalWorkspaceMember is a nullable flag here, unlike in the contact and likes
                // branches.
                when(val _tmp = entity.externalWorkspaceMember) {
                    null -> statement.bindNull(11)
                    else -> statement.bindLong(11, if (_tmp) 1 else 0)
                }
                statement.bindText(12, entity.id)
            }
            23 -> {
                // Writes a timelineItems row keyed by internalId rather than id. The 29 SET
                // columns plus the key give 30 parameters.
                entity as TimelineItem
                val converters = daoConverters
                // internalId is a nullable Int widened to Long. It is bound here as the first SET
                // value and again at 30 for WHERE.
                when(val _tmp = entity.internalId) {
                    null -> statement.bindNull(1)
                    else -> statement.bindLong(1, _tmp.toLong())
                }
                statement.bindText(2, entity.id)
                // data is converted only when present, through reactionUpdateToJson.
                when(val _tmp = entity.data?.let { converters.reactionUpdateToJson(it) }) {
                    null -> statement.bindNull(3)
                    else -> statement.bindText(3, _tmp)
                }
                // timelineSenderId is required text.
                statement.bindText(4, entity.timelineSenderId)
                when(val _tmp = converters.senderToJson(entity.author)) {
                    null -> statement.bindNull(5)
                    else -> statement.bindText(5, _tmp)
                }
                when(val _tmp = converters.senderToJson(entity.recipient)) {
                    null -> statement.bindNull(6)
                    else -> statement.bindText(6, _tmp)
                }
                // itemType is stored by enum name, and created is a required Long.
                statement.bindText(7, entity.itemType.name)
                statement.bindLong(8, entity.created)
                // stickyExpiry is a nullable Long.
                when(val _tmp = entity.stickyExpiry) {
                    null -> statement.bindNull(9)
                    else -> statement.bindLong(9, _tmp)
                }
                // restricted, unread, parentPublic and reportThresholdExceeded are nullable flags
                // stored as 1, 0 or NULL.
                when(val _tmp = entity.restricted) {
                    null -> statement.bindNull(10)
                    else -> statement.bindLong(10, if (_tmp) 1 else 0)
                }
                when(val _tmp = entity.unread) {
                    null -> statement.bindNull(11)
                    else -> statement.bindLong(11, if (_tmp) 1 else 0)
                }
                when(val _tmp = entity.parentPublic) {
                    null -> statement.bindNull(12)
                    else -> statement.bindLong(12, if (_tmp) 1 else 0)
                }
                when(val _tmp = entity.remoteReference) {
                    null -> statement.bindNull(13)
                    else -> statement.bindText(13, _tmp)
                }
                when(val _tmp = entity.reportThresholdExceeded) {
                    null -> statement.bindNull(14)
                    else -> statement.bindLong(14, if (_tmp) 1 else 0)
                }
                // likeCountResponse goes through its converter. relevantShareResponse, below it,
                // is encoded with its serializer only when present.
                when(val _tmp = converters.likeCountToJson(entity.likeCountResponse)) {
                    null -> statement.bindNull(15)
                    else -> statement.bindText(15, _tmp)
                }
                when(val _tmp = entity.relevantShareResponse?.let { (converters.json as Json).encodeToString(RelevantShareResponse.serializer(), it) }) {
                    null -> statement.bindNull(16)
                    else -> statement.bindText(16, _tmp)
                }
                // commentCount is a nullable Int widened to Long.
                when(val _tmp = entity.commentCount) {
                    null -> statement.bindNull(17)
                    else -> statement.bindLong(17, _tmp.toLong())
                }
                when(val _tmp = converters.linkPreviewsToJson(entity.linkPreviews)) {
                    null -> statement.bindNull(18)
                    else -> statement.bindText(18, _tmp)
                }
                when(val _tmp = converters.videoPreviewsToJson(entity.videoPreviews)) {
                    null -> statement.bindNull(19)
                    else -> statement.bindText(19, _tmp)
                }
                when(val _tmp = converters.permissionsToJson(entity.permissions)) {
                    null -> statement.bindNull(20)
                    else -> statement.bindText(20, _tmp)
                }
                when(val _tmp = entity.subscriptionToken) {
                    null -> statement.bindNull(21)
                    else -> statement.bindText(21, _tmp)
                }
                when(val _tmp = entity.articleId) {
                    null -> statement.bindNull(22)
                    else -> statement.bindText(22, _tmp)
                }
                // savedBookmark and isPostConfirmed are plain Booleans. bookMarkId, between them,
                // is nullable text.
                statement.bindLong(23, if (entity.savedBookmark) 1L else 0L)
                when(val _tmp = entity.bookMarkId) {
                    null -> statement.bindNull(24)
                    else -> statement.bindText(24, _tmp)
                }
                statement.bindLong(25, if (entity.isPostConfirmed) 1L else 0L)
                when(val _tmp = converters.storyTargetToJson(entity.storyTarget)) {
                    null -> statement.bindNull(26)
                    else -> statement.bindText(26, _tmp)
                }
                // subscribedForNotifications and isTranslatable are plain Booleans stored as 1 or
                // 0.
                statement.bindLong(27, if (entity.subscribedForNotifications) 1L else 0L)
                statement.bindLong(28, if (entity.isTranslatable) 1L else 0L)
                // praisedSenders goes through its converter, with NULL for a null result.
                when(val _tmp = converters.praisedSendersToJson(entity.praisedSenders)) {
                    null -> statement.bindNull(29)
                    else -> statement.bindText(29, _tmp)
                }
                // This is the WHERE value. If internalId is null, NULL is bound, and in SQL
                // internalId = NULL is never true. In that case no row is updated.
                when(val _tmp = entity.internalId) {
                    null -> statement.bindNull(30)
                    else -> statement.bindLong(30, _tmp.toLong())
                }
            }
            24 -> {
                // Writes a widget row from a ContentBlock. 9 SET columns plus the id give 10
                // parameters.
                entity as ContentBlock
                val converters = daoConverters
                statement.bindText(1, entity.id)
                // parentId, parentType, and key and slot below, are required text.
                statement.bindText(2, entity.parentId)
                statement.bindText(3, entity.parentType)
                // type is a nullable enum stored by name.
                when(val _tmp = entity.type?.name) {
                    null -> statement.bindNull(4)
                    else -> statement.bindText(4, _tmp)
                }
                statement.bindText(5, entity.key)
                statement.bindText(6, entity.slot)
                // priority is a non-null Int widened to Long, so 5 binds 5L.
                statement.bindLong(7, entity.priority.toLong())
                // settings goes through settingsToJson, and a null result binds NULL at 8.
                when(val _tmp = converters.settingsToJson(entity.settings)) {
                    null -> statement.bindNull(8)
                    else -> statement.bindText(8, _tmp)
                }
                // revisionNumber is a nullable Int widened to Long.
                when(val _tmp = entity.revisionNumber) {
                    null -> statement.bindNull(9)
                    else -> statement.bindLong(9, _tmp.toLong())
                }
                // The WHERE id goes at 10.
                statement.bindText(10, entity.id)
            }
            25 -> {
                // Writes a wiki_articles row. 25 SET columns plus the id give 26 parameters.
                entity as WikiArticle
                val converters = daoConverters
                statement.bindText(1, entity.id)
                statement.bindText(2, entity.appId)
                when(val _tmp = entity.senderId) {
                    null -> statement.bindNull(3)
                    else -> statement.bindText(3, _tmp)
                }
                // author goes through senderToJson. senderId above it is plain nullable text.
                when(val _tmp = converters.senderToJson(entity.author)) {
                    null -> statement.bindNull(4)
                    else -> statement.bindText(4, _tmp)
                }
                when(val _tmp = entity.title) {
                    null -> statement.bindNull(5)
                    else -> statement.bindText(5, _tmp)
                }
                when(val _tmp = entity.created) {
                    null -> statement.bindNull(6)
                    else -> statement.bindLong(6, _tmp)
                }
                when(val _tmp = entity.modified) {
                    null -> statement.bindNull(7)
                    else -> statement.bindLong(7, _tmp)
                }
                when(val _tmp = entity.displayName) {
                    null -> statement.bindNull(8)
                    else -> statement.bindText(8, _tmp)
                }
                when(val _tmp = entity.typeName) {
                    null -> statement.bindNull(9)
                    else -> statement.bindText(9, _tmp)
                }
                // itemType is nullable text here, not an enum, so it is bound as is.
                when(val _tmp = entity.itemType) {
                    null -> statement.bindNull(10)
                    else -> statement.bindText(10, _tmp)
                }
                // parentPublic is a plain Boolean stored as 1 or 0.
                statement.bindLong(11, if (entity.parentPublic) 1L else 0L)
                // sortOrder and wikiArticles are nullable Ints widened to Long.
                when(val _tmp = entity.sortOrder) {
                    null -> statement.bindNull(12)
                    else -> statement.bindLong(12, _tmp.toLong())
                }
                when(val _tmp = entity.wikiArticles) {
                    null -> statement.bindNull(13)
                    else -> statement.bindLong(13, _tmp.toLong())
                }
                when(val _tmp = entity.parentId) {
                    null -> statement.bindNull(14)
                    else -> statement.bindText(14, _tmp)
                }
                // shareCount and revisionNumber are non-null Ints widened to Long.
                statement.bindLong(15, entity.shareCount.toLong())
                statement.bindLong(16, entity.revisionNumber.toLong())
                // translations goes through translationsToJson.
                when(val _tmp = converters.translationsToJson(entity.translations)) {
                    null -> statement.bindNull(17)
                    else -> statement.bindText(17, _tmp)
                }
                when(val _tmp = entity.defaultLanguage) {
                    null -> statement.bindNull(18)
                    else -> statement.bindText(18, _tmp)
                }
                when(val _tmp = entity.subscriptionToken) {
                    null -> statement.bindNull(19)
                    else -> statement.bindText(19, _tmp)
                }
                // commentCount is a non-null Int widened to Long.
                statement.bindLong(20, entity.commentCount.toLong())
                // likeCount and permissions go through their converters.
                when(val _tmp = converters.likeCountToJson(entity.likeCount)) {
                    null -> statement.bindNull(21)
                    else -> statement.bindText(21, _tmp)
                }
                when(val _tmp = converters.permissionsToJson(entity.permissions)) {
                    null -> statement.bindNull(22)
                    else -> statement.bindText(22, _tmp)
                }
                // subscribedForNotifications is a plain Boolean stored as 1 or 0.
                statement.bindLong(23, if (entity.subscribedForNotifications) 1L else 0L)
                when(val _tmp = entity.teaserImageWideUrl) {
                    null -> statement.bindNull(24)
                    else -> statement.bindText(24, _tmp)
                }
                // showTeaserWithText is a nullable flag stored as 1, 0 or NULL.
                when(val _tmp = entity.showTeaserWithText) {
                    null -> statement.bindNull(25)
                    else -> statement.bindLong(25, if (_tmp) 1 else 0)
                }
                // The WHERE id goes at 26.
                statement.bindText(26, entity.id)
            }
            else -> {
                // Any index other than 0 to 25, including negative values and 26 or more, lands
                // here. The entity is then cast to WikiArticleWidget, matching the last branch of
                // createQuery.
                entity as WikiArticleWidget
                val converters = daoConverters
                // articleId and widgetId are required text. They are bound first as SET values and
                // again at 10 and 11 for WHERE.
                statement.bindText(1, entity.articleId)
                statement.bindText(2, entity.widgetId)
                when(val _tmp = entity.title) {
                    null -> statement.bindNull(3)
                    else -> statement.bindText(3, _tmp)
                }
                when(val _tmp = entity.senderName) {
                    null -> statement.bindNull(4)
                    else -> statement.bindText(4, _tmp)
                }
                // created, modified and updated are nullable Long values.
                when(val _tmp = entity.created) {
                    null -> statement.bindNull(5)
                    else -> statement.bindLong(5, _tmp)
                }
                when(val _tmp = entity.modified) {
                    null -> statement.bindNull(6)
                    else -> statement.bindLong(6, _tmp)
                }
                when(val _tmp = entity.updated) {
                    null -> statement.bindNull(7)
                    else -> statement.bindLong(7, _tmp)
                }
                // articleTarget and senderTarget are converted only when present. In branch 13, by
                // contrast, the targets are handed to articleTargetToJson directly.
                when(val _tmp = entity.articleTarget?.let { converters.articleTargetToJson(it) }) {
                    null -> statement.bindNull(8)
                    else -> statement.bindText(8, _tmp)
                }
                when(val _tmp = entity.senderTarget?.let { converters.articleTargetToJson(it) }) {
                    null -> statement.bindNull(9)
                    else -> statement.bindText(9, _tmp)
                }
                // These are the WHERE keys in query order: articleId at 10, then widgetId at 11.
                statement.bindText(10, entity.articleId)
                statement.bindText(11, entity.widgetId)
            }
        }
    }

    /**
     * Returns the statement text for the same index, and bind then fills its placeholders. Every
     * statement is UPDATE OR ABORT. A constraint violation aborts the statement, undoes the
     * changes it made and raises an error, while earlier statements in the same transaction are
     * kept. Each SET list names every column bound in the matching branch, so the whole row is
     * rewritten from the entity.
     */
    public override fun createQuery(): String = when (__EntityUpdate_tableIndex) {
        // analytics_data has nine SET placeholders and one WHERE. The column names `from` and `to`
        // are SQL keywords, and the backquotes let them be used as names.
        0 ->
                "UPDATE OR ABORT `analytics_data` SET `id` = ?,`eventTime` = ?,`from` = ?,`to` = ?,`eventType` = ?,`context` = ?,`sentToServer` = ?,`session` = ?,`sentToServerDate` = ? WHERE `id` = ?"
        // page_apps: `key` and `group` are keywords and are backquoted like every other name.
        // There are 15 SET placeholders, followed by the id.
        1 ->
                "UPDATE OR ABORT `page_apps` SET `id` = ?,`key` = ?,`displayName` = ?,`slug` = ?,`typeName` = ?,`active` = ?,`senderId` = ?,`senderSlug` = ?,`senderType` = ?,`senderName` = ?,`rootFolderId` = ?,`_permissions` = ?,`group` = ?,`settings` = ?,`defaultLanguage` = ? WHERE `id` = ?"
        // attachment: 19 SET placeholders and the id. The same text is returned for index 12.
        2 ->
                "UPDATE OR ABORT `attachment` SET `id` = ?,`serverId` = ?,`channelId` = ?,`name` = ?,`originalMimeType` = ?,`contentType` = ?,`length` = ?,`created` = ?,`modified` = ?,`downloadUrl` = ?,`localUri` = ?,`fileId` = ?,`storage` = ?,`storageAvailable` = ?,`webViewLink` = ?,`width` = ?,`height` = ?,`displayName` = ?,`orientation` = ? WHERE `id` = ?"
        // bookmarkItems: 33 SET placeholders, then idBookmark in WHERE.
        3 ->
                "UPDATE OR ABORT `bookmarkItems` SET `idBookmark` = ?,`created` = ?,`author` = ?,`recipient` = ?,`targetId` = ?,`targetType` = ?,`content` = ?,`message` = ?,`readConfirmation` = ?,`wasDeleted` = ?,`totalElements` = ?,`last` = ?,`pageable` = ?,`itemType` = ?,`event` = ?,`article` = ?,`page` = ?,`workspace` = ?,`relevantSharedData` = ?,`targetItemId` = ?,`attachment` = ?,`linkPreviews` = ?,`videoPreviews` = ?,`storyTarget` = ?,`isReadConfirmed` = ?,`teaserTitle` = ?,`teaserContent` = ?,`teaserMedia` = ?,`surveyLink` = ?,`surveyButtonText` = ?,`title` = ?,`surveyType` = ?,`isTimelinePoll` = ? WHERE `idBookmark` = ?"
        // channel: the columns message, admins and muted receive lastMessageId, adminIds and
        // isCurrentUserMuted from bind.
        4 ->
                "UPDATE OR ABORT `channel` SET `id` = ?,`type` = ?,`name` = ?,`updated` = ?,`updatedId` = ?,`message` = ?,`admins` = ?,`deleted` = ?,`muted` = ? WHERE `id` = ?"
        // comment: 19 SET placeholders and the id.
        5 ->
                "UPDATE OR ABORT `comment` SET `id` = ?,`targetId` = ?,`targetTypeName` = ?,`senderId` = ?,`created` = ?,`modified` = ?,`message` = ?,`edited` = ?,`removed` = ?,`isReported` = ?,`permissions` = ?,`subCommentCount` = ?,`likeCountResponse` = ?,`subscriptionToken` = ?,`parentId` = ?,`subscribedForNotifications` = ?,`translatedMessage` = ?,`isTranslationDisplayed` = ?,`isTranslatable` = ? WHERE `id` = ?"
        // communities: 25 SET placeholders, then the id and localType pair.
        6 ->
                "UPDATE OR ABORT `communities` SET `id` = ?,`slug` = ?,`typeName` = ?,`created` = ?,`displayNameInitials` = ?,`displayName` = ?,`color` = ?,`modified` = ?,`publishDate` = ?,`name` = ?,`description` = ?,`usedLanguage` = ?,`defaultLanguage` = ?,`published` = ?,`categories` = ?,`imageUrls` = ?,`visibility` = ?,`membershipStatus` = ?,`communityIsPublic` = ?,`appNavigation` = ?,`topApps` = ?,`subscribed` = ?,`memberCount` = ?,`permissions` = ?,`localType` = ? WHERE `id` = ? AND `localType` = ?"
        // contact: 41 SET placeholders and the id.
        7 ->
                "UPDATE OR ABORT `contact` SET `id` = ?,`updatedId` = ?,`firstName` = ?,`lastName` = ?,`displayName` = ?,`active` = ?,`follow` = ?,`email` = ?,`status` = ?,`company` = ?,`jobTitle` = ?,`department` = ?,`mobile` = ?,`phone` = ?,`location` = ?,`website` = ?,`languages` = ?,`homeTown` = ?,`skype` = ?,`xing` = ?,`linkedin` = ?,`twitter` = ?,`facebook` = ?,`office` = ?,`education` = ?,`interests` = ?,`projects` = ?,`expertise` = ?,`about` = ?,`displayNameInitials` = ?,`color` = ?,`avatar` = ?,`birthday` = ?,`externalWorkspaceMember` = ?,`slug` = ?,`interactions` = ?,`customProperties` = ?,`cover` = ?,`room` = ?,`haiiloPronouns` = ?,`hasMessagingPermission` = ? WHERE `id` = ?"
        // event: 28 SET placeholders and the id. Index 9 returns the same text.
        8 ->
                "UPDATE OR ABORT `event` SET `id` = ?,`slug` = ?,`typeName` = ?,`created` = ?,`modified` = ?,`displayNameInitials` = ?,`displayName` = ?,`color` = ?,`visibilityName` = ?,`imageUrls` = ?,`defaultLanguage` = ?,`usedLanguage` = ?,`deleted` = ?,`name` = ?,`place` = ?,`description` = ?,`startDate` = ?,`endDate` = ?,`timezone` = ?,`fullDay` = ?,`showParticipants` = ?,`requestDefiniteAnswer` = ?,`status` = ?,`attendingCount` = ?,`isPublic` = ?,`limitedParticipants` = ?,`participationPermission` = ?,`host` = ? WHERE `id` = ?"
        // Identical to the index 8 text, bound by the identical branch 9.
        9 ->
                "UPDATE OR ABORT `event` SET `id` = ?,`slug` = ?,`typeName` = ?,`created` = ?,`modified` = ?,`displayNameInitials` = ?,`displayName` = ?,`color` = ?,`visibilityName` = ?,`imageUrls` = ?,`defaultLanguage` = ?,`usedLanguage` = ?,`deleted` = ?,`name` = ?,`place` = ?,`description` = ?,`startDate` = ?,`endDate` = ?,`timezone` = ?,`fullDay` = ?,`showParticipants` = ?,`requestDefiniteAnswer` = ?,`status` = ?,`attendingCount` = ?,`isPublic` = ?,`limitedParticipants` = ?,`participationPermission` = ?,`host` = ? WHERE `id` = ?"
        // file_details: 21 SET placeholders, then the id and senderId pair.
        10 ->
                "UPDATE OR ABORT `file_details` SET `id` = ?,`senderId` = ?,`name` = ?,`displayName` = ?,`created` = ?,`modified` = ?,`typeName` = ?,`contentType` = ?,`description` = ?,`length` = ?,`folder` = ?,`parentId` = ?,`appRoot` = ?,`subscriptionToken` = ?,`likeCountResponse` = ?,`commentCount` = ?,`permissions` = ?,`imageMetaData` = ?,`subscribedForNotifications` = ?,`authorName` = ?,`sender` = ? WHERE `id` = ? AND `senderId` = ?"
        // file_upload: 10 SET placeholders and the id.
        11 ->
                "UPDATE OR ABORT `file_upload` SET `id` = ?,`serverUid` = ?,`localUri` = ?,`filename` = ?,`contentType` = ?,`length` = ?,`created` = ?,`uploaded` = ?,`uploadState` = ?,`sendOriginalFile` = ? WHERE `id` = ?"
        // Identical to the index 2 text, bound by the identical branch 12.
        12 ->
                "UPDATE OR ABORT `attachment` SET `id` = ?,`serverId` = ?,`channelId` = ?,`name` = ?,`originalMimeType` = ?,`contentType` = ?,`length` = ?,`created` = ?,`modified` = ?,`downloadUrl` = ?,`localUri` = ?,`fileId` = ?,`storage` = ?,`storageAvailable` = ?,`webViewLink` = ?,`width` = ?,`height` = ?,`displayName` = ?,`orientation` = ? WHERE `id` = ?"
        // latest_blog_article: 15 SET placeholders, then widgetId and articleId in that order.
        13 ->
                "UPDATE OR ABORT `latest_blog_article` SET `articleId` = ?,`widgetId` = ?,`title` = ?,`senderName` = ?,`publishDate` = ?,`published` = ?,`created` = ?,`modified` = ?,`teaserImageWideFileId` = ?,`teaserImageWideSenderId` = ?,`appDisplayName` = ?,`articleTarget` = ?,`appTarget` = ?,`senderTarget` = ?,`teaserText` = ? WHERE `widgetId` = ? AND `articleId` = ?"
        // latest_files: 4 SET placeholders, then widgetId and appId in that order.
        14 ->
                "UPDATE OR ABORT `latest_files` SET `appId` = ?,`widgetId` = ?,`files` = ?,`app` = ? WHERE `widgetId` = ? AND `appId` = ?"
        // launchpad_category: 3 SET placeholders and the id.
        15 ->
                "UPDATE OR ABORT `launchpad_category` SET `id` = ?,`name` = ?,`content` = ? WHERE `id` = ?"
        // likesEntity: 14 SET placeholders, then senderId and targetId.
        16 ->
                "UPDATE OR ABORT `likesEntity` SET `senderId` = ?,`senderSlug` = ?,`senderDisplayName` = ?,`senderType` = ?,`imageUrls` = ?,`senderInitials` = ?,`senderColor` = ?,`created` = ?,`modified` = ?,`targetId` = ?,`targetType` = ?,`isPublic` = ?,`externalWorkspaceMember` = ?,`reactionType` = ? WHERE `senderId` = ? AND `targetId` = ?"
        // message: 13 SET placeholders and the id.
        17 ->
                "UPDATE OR ABORT `message` SET `id` = ?,`serverId` = ?,`channelId` = ?,`message` = ?,`notificationType` = ?,`notificationArg1` = ?,`notificationArg2` = ?,`created` = ?,`contact` = ?,`updatedId` = ?,`syncingState` = ?,`hasAttachments` = ?,`deleted` = ? WHERE `id` = ?"
        // news: 39 SET placeholders, then id and personalFeedItem. The flag therefore appears both
        // in SET and in WHERE.
        18 ->
                "UPDATE OR ABORT `news` SET `id` = ?,`appId` = ?,`senderId` = ?,`title` = ?,`teaserText` = ?,`teaserImageUrl` = ?,`teaserImageWideUrl` = ?,`showTeaserWithText` = ?,`senderName` = ?,`senderType` = ?,`typeName` = ?,`created` = ?,`updated` = ?,`publishDate` = ?,`author` = ?,`originalAuthor` = ?,`senderAvatarImageUrl` = ?,`publishAsAuthor` = ?,`translations` = ?,`defaultLanguage` = ?,`published` = ?,`commentsEnabled` = ?,`commentsFrozen` = ?,`permissions` = ?,`likeCountResponse` = ?,`commentCount` = ?,`subscriptionToken` = ?,`personalFeedItem` = ?,`subscribedForNotifications` = ?,`usedLanguage` = ?,`isContentTranslatable` = ?,`isTitleTranslatable` = ?,`isTeaserTranslatable` = ?,`isTranslationDisplayed` = ?,`titleTranslation` = ?,`teaserTranslation` = ?,`teaserImageWideFileId` = ?,`teaserImageWideSenderId` = ?,`podcastLanguages` = ? WHERE `id` = ? AND `personalFeedItem` = ?"
        // notification: 12 SET placeholders and the id.
        19 ->
                "UPDATE OR ABORT `notification` SET `id` = ?,`author` = ?,`messageKey` = ?,`messageArguments` = ?,`category` = ?,`clicked` = ?,`seen` = ?,`created` = ?,`excerpt` = ?,`typeName` = ?,`targetId` = ?,`target` = ? WHERE `id` = ?"
        // page: 27 SET placeholders, then the id and localType pair.
        20 ->
                "UPDATE OR ABORT `page` SET `id` = ?,`slug` = ?,`typeName` = ?,`created` = ?,`displayNameInitials` = ?,`displayName` = ?,`color` = ?,`modified` = ?,`publishDate` = ?,`name` = ?,`description` = ?,`usedLanguage` = ?,`defaultLanguage` = ?,`published` = ?,`categories` = ?,`imageUrls` = ?,`visibility` = ?,`autoSubscribeType` = ?,`userSubscriptionsCount` = ?,`pageIsPublic` = ?,`appNavigation` = ?,`topApps` = ?,`subscribed` = ?,`autoSubscribe` = ?,`adminIds` = ?,`permissions` = ?,`localType` = ? WHERE `id` = ? AND `localType` = ?"
        // plugins: 4 SET placeholders and the id.
        21 ->
                "UPDATE OR ABORT `plugins` SET `id` = ?,`manifest` = ?,`enabled` = ?,`restricted` = ? WHERE `id` = ?"
        // sender: 11 SET placeholders and the id.
        22 ->
                "UPDATE OR ABORT `sender` SET `id` = ?,`slug` = ?,`created` = ?,`modified` = ?,`displayName` = ?,`displayNameInitials` = ?,`color` = ?,`senderIsPublic` = ?,`imageUrls` = ?,`typeName` = ?,`externalWorkspaceMember` = ? WHERE `id` = ?"
        // timelineItems: 29 SET placeholders, then internalId in WHERE. A NULL internalId matches
        // no row.
        23 ->
                "UPDATE OR ABORT `timelineItems` SET `internalId` = ?,`id` = ?,`data` = ?,`timelineSenderId` = ?,`author` = ?,`recipient` = ?,`itemType` = ?,`created` = ?,`stickyExpiry` = ?,`restricted` = ?,`unread` = ?,`parentPublic` = ?,`remoteReference` = ?,`reportThresholdExceeded` = ?,`likeCountResponse` = ?,`relevantShareResponse` = ?,`commentCount` = ?,`linkPreviews` = ?,`videoPreviews` = ?,`permissions` = ?,`subscriptionToken` = ?,`articleId` = ?,`savedBookmark` = ?,`bookMarkId` = ?,`isPostConfirmed` = ?,`storyTarget` = ?,`subscribedForNotifications` = ?,`isTranslatable` = ?,`praisedSenders` = ? WHERE `internalId` = ?"
        // widget: 9 SET placeholders and the id. `key` is backquoted as a keyword.
        24 ->
                "UPDATE OR ABORT `widget` SET `id` = ?,`parentId` = ?,`parentType` = ?,`type` = ?,`key` = ?,`slot` = ?,`priority` = ?,`settings` = ?,`revisionNumber` = ? WHERE `id` = ?"
        // wiki_articles: 25 SET placeholders and the id.
        25 ->
                "UPDATE OR ABORT `wiki_articles` SET `id` = ?,`appId` = ?,`senderId` = ?,`author` = ?,`title` = ?,`created` = ?,`modified` = ?,`displayName` = ?,`typeName` = ?,`itemType` = ?,`parentPublic` = ?,`sortOrder` = ?,`wikiArticles` = ?,`parentId` = ?,`shareCount` = ?,`revisionNumber` = ?,`translations` = ?,`defaultLanguage` = ?,`subscriptionToken` = ?,`commentCount` = ?,`likeCount` = ?,`permissions` = ?,`subscribedForNotifications` = ?,`teaserImageWideUrl` = ?,`showTeaserWithText` = ? WHERE `id` = ?"
        else ->
                "UPDATE OR ABORT `wiki_article_widget` SET `articleId` = ?,`widgetId` = ?,`title` = ?,`senderName` = ?,`created` = ?,`modified` = ?,`updated` = ?,`articleTarget` = ?,`senderTarget` = ? WHERE `articleId` = ? AND `widgetId` = ?"
    }
}
