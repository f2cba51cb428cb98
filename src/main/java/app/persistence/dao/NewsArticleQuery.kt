/*
 * Maps every row of a Room query's result to a NewsItem and collects the items into a list.
 * NewsArticleQuery passes the database, the prepared RoomSQLiteQuery and the table names to
 * CursorQuery, which calls mapRows with a SqlStatement. mapRows looks up each column's position by
 * name, then walks the cursor one row at a time. Plain columns are copied across, integer flag
 * columns become Booleans, and six text columns go through owner.converters to become nested
 * response objects. The owner DAO is used only for its converters.
 */
package app.persistence.dao

import androidx.room.util.getColumnIndexOrThrow

import app.data.NewsItem
import app.db.CursorQuery
import app.db.SqlStatement
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import com.quaranix.messenger.android.io.model.receive.BlogArticleTranslationResponse as Translation
import com.quaranix.messenger.android.io.model.receive.PodcastLanguagesResponse
import com.quaranix.messenger.android.io.model.receive.LikeCountResponse
import app.model.response.PermissionsResponse
import com.quaranix.messenger.android.io.model.receive.SenderItemResponse
import com.quaranix.messenger.android.io.persistence.data.NewsOriginalAuthor

/**
 * Keeps owner only to reach owner.converters and tag only to pick a branch in mapRows. query, db
 * and tableNames go to the CursorQuery constructor unchanged, with false as its third argument.
 */
internal class NewsArticleQuery(
  query: RoomSQLiteQuery,
  private val owner: LikeCountDao,
  db: RoomDatabase,
  tableNames: Array<String>?,
  private val tag:Int,
) : CursorQuery(db, query, false, tableNames) {

  /**
   * Expects the cursor to sit before the first row, because the loop's first moveToNext is what
   * reaches row one. It reads the cursor to the end and returns a new ArrayList, which is empty
   * when the query matched nothing. Rows are added in the order the cursor yields them, so any
   * ORDER BY in the query carries through to the list.
   */
  override fun mapRows(statement: SqlStatement): ArrayList<NewsItem> {
    // tag 0 and every other value take separate branches, but both bodies read the same columns in
    // the same way and build NewsItem with the same argument list. The tag therefore does not
    // change the result. A change to the column set or to NewsItem has to be made in both branches
    // to keep them in step.
    return when(tag){
      0-> {
        // Null checks, moveToNext and getLong go through this cursor, while text values come from
        // statement.getString. The mapping relies on both reading the row that the last moveToNext
        // selected.
        val cursor = statement.cursor
        // Each name is resolved to a position once, before any row is read, so the row loop
        // indexes by position only. getColumnIndexOrThrow throws if the query's result has no
        // column of that name, for example when a SELECT lists fewer columns than NewsItem needs.
        // This happens before the first row is mapped.
        val _cursorIndexOfId = getColumnIndexOrThrow(statement, "id")
        val _cursorIndexOfAppId = getColumnIndexOrThrow(statement, "appId")
        val _cursorIndexOfSenderId = getColumnIndexOrThrow(statement, "senderId")
        val _cursorIndexOfTitle = getColumnIndexOrThrow(statement, "title")
        val _cursorIndexOfTeaserText = getColumnIndexOrThrow(statement, "teaserText")
        val _cursorIndexOfTeaserImageUrl =
          getColumnIndexOrThrow(statement, "teaserImageUrl")
        val _cursorIndexOfTeaserImageWideUrl =
          getColumnIndexOrThrow(statement, "teaserImageWideUrl")
        // showTeaserWithText is one of the three flag columns, with commentsEnabled and
        // commentsFrozen, that the loop checks for NULL. The loop reads the other flags without
        // that check.
        val _cursorIndexOfShowTeaserWithText =
          getColumnIndexOrThrow(statement, "showTeaserWithText")
        val _cursorIndexOfSenderName = getColumnIndexOrThrow(statement, "senderName")
        val _cursorIndexOfSenderType = getColumnIndexOrThrow(statement, "senderType")
        val _cursorIndexOfTypeName = getColumnIndexOrThrow(statement, "typeName")
        val _cursorIndexOfCreated = getColumnIndexOrThrow(statement, "created")
        val _cursorIndexOfUpdated = getColumnIndexOrThrow(statement, "updated")
        val _cursorIndexOfPublishDate = getColumnIndexOrThrow(statement, "publishDate")
        // author, originalAuthor, translations, permissions, likeCountResponse and
        // podcastLanguages hold text that the row loop passes to a converter instead of storing as
        // a string.
        val _cursorIndexOfAuthor = getColumnIndexOrThrow(statement, "author")
        val _cursorIndexOfOriginalAuthor =
          getColumnIndexOrThrow(statement, "originalAuthor")
        val _cursorIndexOfSenderAvatarImageUrl =
          getColumnIndexOrThrow(statement, "senderAvatarImageUrl")
        // The loop reads publishAsAuthor, published, commentCount, personalFeedItem,
        // subscribedForNotifications and the four is...Translatable/Displayed columns with no
        // isNull check, so the mapping treats them as always holding a number.
        val _cursorIndexOfPublishAsAuthor =
          getColumnIndexOrThrow(statement, "publishAsAuthor")
        val _cursorIndexOfTranslations =
          getColumnIndexOrThrow(statement, "translations")
        val _cursorIndexOfDefaultLanguage =
          getColumnIndexOrThrow(statement, "defaultLanguage")
        val _cursorIndexOfPublished = getColumnIndexOrThrow(statement, "published")
        val _cursorIndexOfCommentsEnabled =
          getColumnIndexOrThrow(statement, "commentsEnabled")
        val _cursorIndexOfCommentsFrozen =
          getColumnIndexOrThrow(statement, "commentsFrozen")
        val _cursorIndexOfPermissions = getColumnIndexOrThrow(statement, "permissions")
        val _cursorIndexOfLikeCountResponse =
          getColumnIndexOrThrow(statement, "likeCountResponse")
        val _cursorIndexOfCommentCount =
          getColumnIndexOrThrow(statement, "commentCount")
        val _cursorIndexOfSubscriptionToken =
          getColumnIndexOrThrow(statement, "subscriptionToken")
        val _cursorIndexOfPersonalFeedItem =
          getColumnIndexOrThrow(statement, "personalFeedItem")
        val _cursorIndexOfSubscribedForNotifications =
          getColumnIndexOrThrow(statement, "subscribedForNotifications")
        val _cursorIndexOfUsedLanguage =
          getColumnIndexOrThrow(statement, "usedLanguage")
        val _cursorIndexOfIsContentTranslatable =
          getColumnIndexOrThrow(statement, "isContentTranslatable")
        val _cursorIndexOfIsTitleTranslatable =
          getColumnIndexOrThrow(statement, "isTitleTranslatable")
        val _cursorIndexOfIsTeaserTranslatable =
          getColumnIndexOrThrow(statement, "isTeaserTranslatable")
        val _cursorIndexOfIsTranslationDisplayed =
          getColumnIndexOrThrow(statement, "isTranslationDisplayed")
        val _cursorIndexOfTitleTranslation =
          getColumnIndexOrThrow(statement, "titleTranslation")
        val _cursorIndexOfTeaserTranslation =
          getColumnIndexOrThrow(statement, "teaserTranslation")
        val _cursorIndexOfTeaserImageWideFileId =
          getColumnIndexOrThrow(statement, "teaserImageWideFileId")
        val _cursorIndexOfTeaserImageWideSenderId =
          getColumnIndexOrThrow(statement, "teaserImageWideSenderId")
        // podcastLanguages is the last lookup. The indices resolved here correspond one to one to
        // the 39 constructor arguments built for each row.
        val _cursorIndexOfPodcastLanguages =
          getColumnIndexOrThrow(statement, "podcastLanguages")
        // apply lets the loop call add on the new list directly, and the list itself is what this
        // branch returns.
        return ArrayList<NewsItem>().apply {
          // moveToNext returns false once it passes the last row, which ends the loop. For an
          // empty result it returns false on the first call, and the empty list is returned.
          while (cursor.moveToNext()) {
            val _item: NewsItem
            val _tmpId: String
            // id is the one text column read without an isNull check, so the mapping takes it as
            // always present and passes a non-null String to NewsItem.
            _tmpId = statement.getString(_cursorIndexOfId)
            // This is the pattern for nullable text: isNull decides between null and getString, so
            // a SQL NULL becomes a Kotlin null without getString ever being called for it.
            val _tmpAppId: String?
            if (cursor.isNull(_cursorIndexOfAppId)) {
              _tmpAppId = null
            } else {
              _tmpAppId = statement.getString(_cursorIndexOfAppId)
            }
            val _tmpSenderId: String?
            if (cursor.isNull(_cursorIndexOfSenderId)) {
              _tmpSenderId = null
            } else {
              _tmpSenderId = statement.getString(_cursorIndexOfSenderId)
            }
            val _tmpTitle: String?
            if (cursor.isNull(_cursorIndexOfTitle)) {
              _tmpTitle = null
            } else {
              _tmpTitle = statement.getString(_cursorIndexOfTitle)
            }
            val _tmpTeaserText: String?
            if (cursor.isNull(_cursorIndexOfTeaserText)) {
              _tmpTeaserText = null
            } else {
              _tmpTeaserText = statement.getString(_cursorIndexOfTeaserText)
            }
            val _tmpTeaserImageUrl: String?
            if (cursor.isNull(_cursorIndexOfTeaserImageUrl)) {
              _tmpTeaserImageUrl = null
            } else {
              _tmpTeaserImageUrl = statement.getString(_cursorIndexOfTeaserImageUrl)
            }
            val _tmpTeaserImageWideUrl: String?
            if (cursor.isNull(_cursorIndexOfTeaserImageWideUrl)) {
              _tmpTeaserImageWideUrl = null
            } else {
              _tmpTeaserImageWideUrl = statement.getString(_cursorIndexOfTeaserImageWideUrl)
            }
            // A nullable flag is read in two steps. The column is first read as Int?, which is
            // null for SQL NULL, and then mapped to Boolean? so that null survives as a third
            // state next to true and false.
            val _tmpShowTeaserWithText: Boolean?
            val _tmp: Int?
            if (cursor.isNull(_cursorIndexOfShowTeaserWithText)) {
              _tmp = null
            } else {
              // getLong followed by toInt keeps only the low 32 bits. For a stored 0 or 1 nothing
              // is lost.
              _tmp = cursor.getLong(_cursorIndexOfShowTeaserWithText).toInt()
            }
            // Any non-zero value counts as true: 1 gives true, 0 gives false and 5 gives true.
            // null stays null because the let block is skipped.
            _tmpShowTeaserWithText = _tmp?.let { it != 0 }
            val _tmpSenderName: String?
            if (cursor.isNull(_cursorIndexOfSenderName)) {
              _tmpSenderName = null
            } else {
              _tmpSenderName = statement.getString(_cursorIndexOfSenderName)
            }
            val _tmpSenderType: String?
            if (cursor.isNull(_cursorIndexOfSenderType)) {
              _tmpSenderType = null
            } else {
              _tmpSenderType = statement.getString(_cursorIndexOfSenderType)
            }
            val _tmpTypeName: String?
            if (cursor.isNull(_cursorIndexOfTypeName)) {
              _tmpTypeName = null
            } else {
              _tmpTypeName = statement.getString(_cursorIndexOfTypeName)
            }
            // created, updated and publishDate stay Long, without the toInt narrowing used for
            // flags and commentCount, so the full 64-bit stored value reaches NewsItem.
            val _tmpCreated: Long?
            if (cursor.isNull(_cursorIndexOfCreated)) {
              _tmpCreated = null
            } else {
              _tmpCreated = cursor.getLong(_cursorIndexOfCreated)
            }
            val _tmpUpdated: Long?
            if (cursor.isNull(_cursorIndexOfUpdated)) {
              _tmpUpdated = null
            } else {
              _tmpUpdated = cursor.getLong(_cursorIndexOfUpdated)
            }
            val _tmpPublishDate: Long?
            if (cursor.isNull(_cursorIndexOfPublishDate)) {
              _tmpPublishDate = null
            } else {
              _tmpPublishDate = cursor.getLong(_cursorIndexOfPublishDate)
            }
            // The raw author text is held in a temporary before conversion. _tmp_1 is null when
            // the column is NULL, and that null is handed to the converter as it is.
            val _tmp_1: String?
            if (cursor.isNull(_cursorIndexOfAuthor)) {
              _tmp_1 = null
            } else {
              _tmp_1 = statement.getString(_cursorIndexOfAuthor)
            }
            // owner.converters rebuilds a SenderItemResponse from the stored text. Whatever it
            // returns, null included, goes to NewsItem unchanged.
            val _tmpAuthor: SenderItemResponse?
            _tmpAuthor = owner.converters.toSenderItemResponse(_tmp_1)
            val _tmp_2: String?
            if (cursor.isNull(_cursorIndexOfOriginalAuthor)) {
              _tmp_2 = null
            } else {
              _tmp_2 = statement.getString(_cursorIndexOfOriginalAuthor)
            }
            // This is the same text-to-object step as for the author, here producing a
            // NewsOriginalAuthor from _tmp_2.
            val _tmpOriginalAuthor: NewsOriginalAuthor?
            _tmpOriginalAuthor = owner.converters.toNewsOriginalAuthor(_tmp_2)
            val _tmpSenderAvatarImageUrl: String?
            if (cursor.isNull(_cursorIndexOfSenderAvatarImageUrl)) {
              _tmpSenderAvatarImageUrl = null
            } else {
              _tmpSenderAvatarImageUrl = statement.getString(_cursorIndexOfSenderAvatarImageUrl)
            }
            // publishAsAuthor is a required flag, read with no isNull check. The Int is compared
            // with 0, so a stored 1 gives true and 0 gives false.
            val _tmpPublishAsAuthor: Boolean
            val _tmp_3: Int
            _tmp_3 = cursor.getLong(_cursorIndexOfPublishAsAuthor).toInt()
            _tmpPublishAsAuthor = _tmp_3 != 0
            val _tmp_4: String?
            if (cursor.isNull(_cursorIndexOfTranslations)) {
              _tmp_4 = null
            } else {
              _tmp_4 = statement.getString(_cursorIndexOfTranslations)
            }
            // toTranslations turns the stored text into a list of translation responses (the type
            // is imported under the alias Translation) or null.
            val _tmpTranslations: List<Translation>?
            _tmpTranslations = owner.converters.toTranslations(_tmp_4)
            val _tmpDefaultLanguage: String?
            if (cursor.isNull(_cursorIndexOfDefaultLanguage)) {
              _tmpDefaultLanguage = null
            } else {
              _tmpDefaultLanguage = statement.getString(_cursorIndexOfDefaultLanguage)
            }
            // published is read the same way as publishAsAuthor and always yields a non-null
            // Boolean.
            val _tmpPublished: Boolean
            val _tmp_5: Int
            _tmp_5 = cursor.getLong(_cursorIndexOfPublished).toInt()
            _tmpPublished = _tmp_5 != 0
            // commentsEnabled and commentsFrozen use the nullable flag pattern of
            // showTeaserWithText, so NewsItem can tell an unset value from false.
            val _tmpCommentsEnabled: Boolean?
            val _tmp_6: Int?
            if (cursor.isNull(_cursorIndexOfCommentsEnabled)) {
              _tmp_6 = null
            } else {
              _tmp_6 = cursor.getLong(_cursorIndexOfCommentsEnabled).toInt()
            }
            _tmpCommentsEnabled = _tmp_6?.let { it != 0 }
            val _tmpCommentsFrozen: Boolean?
            val _tmp_7: Int?
            if (cursor.isNull(_cursorIndexOfCommentsFrozen)) {
              _tmp_7 = null
            } else {
              _tmp_7 = cursor.getLong(_cursorIndexOfCommentsFrozen).toInt()
            }
            _tmpCommentsFrozen = _tmp_7?.let { it != 0 }
            val _tmp_8: String?
            if (cursor.isNull(_cursorIndexOfPermissions)) {
              _tmp_8 = null
            } else {
              _tmp_8 = statement.getString(_cursorIndexOfPermissions)
            }
            // Each converter call takes only its own column's text and none of the others'
            // results, so the conversions do not depend on each other's order.
            val _tmpPermissions: PermissionsResponse?
            _tmpPermissions = owner.converters.toPermissionsResponse(_tmp_8)
            val _tmp_9: String?
            if (cursor.isNull(_cursorIndexOfLikeCountResponse)) {
              _tmp_9 = null
            } else {
              _tmp_9 = statement.getString(_cursorIndexOfLikeCountResponse)
            }
            // likeCountResponse is stored as text in this same row and rebuilt into a
            // LikeCountResponse here, not read from another table.
            val _tmpLikeCountResponse: LikeCountResponse?
            _tmpLikeCountResponse = owner.converters.toLikeCountResponse(_tmp_9)
            // commentCount is a non-null Int obtained through getLong(...).toInt(). A stored count
            // above Int.MAX_VALUE wraps: 2147483648 becomes -2147483648.
            val _tmpCommentCount: Int
            _tmpCommentCount = cursor.getLong(_cursorIndexOfCommentCount).toInt()
            val _tmpSubscriptionToken: String?
            if (cursor.isNull(_cursorIndexOfSubscriptionToken)) {
              _tmpSubscriptionToken = null
            } else {
              _tmpSubscriptionToken = statement.getString(_cursorIndexOfSubscriptionToken)
            }
            // personalFeedItem and subscribedForNotifications are required flags. Each becomes
            // true for any non-zero stored value.
            val _tmpPersonalFeedItem: Boolean
            val _tmp_10: Int
            _tmp_10 = cursor.getLong(_cursorIndexOfPersonalFeedItem).toInt()
            _tmpPersonalFeedItem = _tmp_10 != 0
            val _tmpSubscribedForNotifications: Boolean
            val _tmp_11: Int
            _tmp_11 = cursor.getLong(_cursorIndexOfSubscribedForNotifications).toInt()
            _tmpSubscribedForNotifications = _tmp_11 != 0
            val _tmpUsedLanguage: String?
            if (cursor.isNull(_cursorIndexOfUsedLanguage)) {
              _tmpUsedLanguage = null
            } else {
              _tmpUsedLanguage = statement.getString(_cursorIndexOfUsedLanguage)
            }
            // isContentTranslatable, isTitleTranslatable, isTeaserTranslatable and
            // isTranslationDisplayed are each read as a non-null Int and compared with 0. A stored
            // 2 gives true just as 1 does.
            val _tmpIsContentTranslatable: Boolean
            val _tmp_12: Int
            _tmp_12 = cursor.getLong(_cursorIndexOfIsContentTranslatable).toInt()
            _tmpIsContentTranslatable = _tmp_12 != 0
            val _tmpIsTitleTranslatable: Boolean
            val _tmp_13: Int
            _tmp_13 = cursor.getLong(_cursorIndexOfIsTitleTranslatable).toInt()
            _tmpIsTitleTranslatable = _tmp_13 != 0
            val _tmpIsTeaserTranslatable: Boolean
            val _tmp_14: Int
            _tmp_14 = cursor.getLong(_cursorIndexOfIsTeaserTranslatable).toInt()
            _tmpIsTeaserTranslatable = _tmp_14 != 0
            val _tmpIsTranslationDisplayed: Boolean
            val _tmp_15: Int
            _tmp_15 = cursor.getLong(_cursorIndexOfIsTranslationDisplayed).toInt()
            _tmpIsTranslationDisplayed = _tmp_15 != 0
            val _tmpTitleTranslation: String?
            if (cursor.isNull(_cursorIndexOfTitleTranslation)) {
              _tmpTitleTranslation = null
            } else {
              _tmpTitleTranslation = statement.getString(_cursorIndexOfTitleTranslation)
            }
            val _tmpTeaserTranslation: String?
            if (cursor.isNull(_cursorIndexOfTeaserTranslation)) {
              _tmpTeaserTranslation = null
            } else {
              _tmpTeaserTranslation = statement.getString(_cursorIndexOfTeaserTranslation)
            }
            // teaserImageWideFileId and teaserImageWideSenderId are read as independent nullable
            // strings, so one can be null while the other is set.
            val _tmpTeaserImageWideFileId: String?
            if (cursor.isNull(_cursorIndexOfTeaserImageWideFileId)) {
              _tmpTeaserImageWideFileId = null
            } else {
              _tmpTeaserImageWideFileId = statement.getString(_cursorIndexOfTeaserImageWideFileId)
            }
            val _tmpTeaserImageWideSenderId: String?
            if (cursor.isNull(_cursorIndexOfTeaserImageWideSenderId)) {
              _tmpTeaserImageWideSenderId = null
            } else {
              _tmpTeaserImageWideSenderId =
                statement.getString(_cursorIndexOfTeaserImageWideSenderId)
            }
            // podcastLanguages is the sixth converted column and the last value read from the
            // current row.
            val _tmp_16: String?
            if (cursor.isNull(_cursorIndexOfPodcastLanguages)) {
              _tmp_16 = null
            } else {
              _tmp_16 = statement.getString(_cursorIndexOfPodcastLanguages)
            }
            // toPodcastLanguages yields a list of PodcastLanguagesResponse or null, which is
            // passed on as it is.
            val _tmpPodcastLanguages: List<PodcastLanguagesResponse>?
            _tmpPodcastLanguages = owner.converters.toPodcastLanguages(_tmp_16)
            // NewsItem is built from positional arguments, so their order must match the
            // constructor's parameter order exactly. Many neighbouring arguments share a type
            // (String?, Boolean, Long?), so swapping two of them would still compile but would put
            // values into the wrong fields.
            _item =
              NewsItem(_tmpId,_tmpAppId,_tmpSenderId,_tmpTitle,_tmpTeaserText,_tmpTeaserImageUrl,_tmpTeaserImageWideUrl,
                _tmpShowTeaserWithText,_tmpSenderName,_tmpSenderType,_tmpTypeName,_tmpCreated,_tmpUpdated,_tmpPublishDate,
                _tmpAuthor,_tmpOriginalAuthor,_tmpSenderAvatarImageUrl,_tmpPublishAsAuthor,_tmpTranslations,_tmpDefaultLanguage,_tmpPublished,
                _tmpCommentsEnabled,_tmpCommentsFrozen,_tmpPermissions,_tmpLikeCountResponse,_tmpCommentCount,_tmpSubscriptionToken,_tmpPersonalFeedItem,
                _tmpSubscribedForNotifications,_tmpUsedLanguage,_tmpIsContentTranslatable,_tmpIsTitleTranslatable,_tmpIsTeaserTranslatable,_tmpIsTranslationDisplayed,_tmpTitleTranslation,
                _tmpTeaserTranslation,_tmpTeaserImageWideFileId,_tmpTeaserImageWideSenderId,_tmpPodcastLanguages,
                )
            // Each row yields exactly one NewsItem, so the list size equals the number of rows the
            // query returned.
            add(_item)
          }
        }
      }
      else->{
        // This branch runs for every tag other than 0. It takes the cursor from the same statement
        // and reads the same columns as the branch above.
        val cursor = statement.cursor
        // The lookups repeat those of the tag 0 branch one for one, so a missing column throws
        // here at the same point, before any row is read.
        val _cursorIndexOfId = getColumnIndexOrThrow(statement, "id")
        val _cursorIndexOfAppId = getColumnIndexOrThrow(statement, "appId")
        val _cursorIndexOfSenderId = getColumnIndexOrThrow(statement, "senderId")
        val _cursorIndexOfTitle = getColumnIndexOrThrow(statement, "title")
        val _cursorIndexOfTeaserText = getColumnIndexOrThrow(statement, "teaserText")
        val _cursorIndexOfTeaserImageUrl =
          getColumnIndexOrThrow(statement, "teaserImageUrl")
        val _cursorIndexOfTeaserImageWideUrl =
          getColumnIndexOrThrow(statement, "teaserImageWideUrl")
        val _cursorIndexOfShowTeaserWithText =
          getColumnIndexOrThrow(statement, "showTeaserWithText")
        val _cursorIndexOfSenderName = getColumnIndexOrThrow(statement, "senderName")
        val _cursorIndexOfSenderType = getColumnIndexOrThrow(statement, "senderType")
        val _cursorIndexOfTypeName = getColumnIndexOrThrow(statement, "typeName")
        val _cursorIndexOfCreated = getColumnIndexOrThrow(statement, "created")
        val _cursorIndexOfUpdated = getColumnIndexOrThrow(statement, "updated")
        val _cursorIndexOfPublishDate = getColumnIndexOrThrow(statement, "publishDate")
        val _cursorIndexOfAuthor = getColumnIndexOrThrow(statement, "author")
        val _cursorIndexOfOriginalAuthor =
          getColumnIndexOrThrow(statement, "originalAuthor")
        val _cursorIndexOfSenderAvatarImageUrl =
          getColumnIndexOrThrow(statement, "senderAvatarImageUrl")
        val _cursorIndexOfPublishAsAuthor =
          getColumnIndexOrThrow(statement, "publishAsAuthor")
        val _cursorIndexOfTranslations =
          getColumnIndexOrThrow(statement, "translations")
        val _cursorIndexOfDefaultLanguage =
          getColumnIndexOrThrow(statement, "defaultLanguage")
        val _cursorIndexOfPublished = getColumnIndexOrThrow(statement, "published")
        val _cursorIndexOfCommentsEnabled =
          getColumnIndexOrThrow(statement, "commentsEnabled")
        val _cursorIndexOfCommentsFrozen =
          getColumnIndexOrThrow(statement, "commentsFrozen")
        val _cursorIndexOfPermissions = getColumnIndexOrThrow(statement, "permissions")
        val _cursorIndexOfLikeCountResponse =
          getColumnIndexOrThrow(statement, "likeCountResponse")
        val _cursorIndexOfCommentCount =
          getColumnIndexOrThrow(statement, "commentCount")
        val _cursorIndexOfSubscriptionToken =
          getColumnIndexOrThrow(statement, "subscriptionToken")
        val _cursorIndexOfPersonalFeedItem =
          getColumnIndexOrThrow(statement, "personalFeedItem")
        val _cursorIndexOfSubscribedForNotifications =
          getColumnIndexOrThrow(statement, "subscribedForNotifications")
        val _cursorIndexOfUsedLanguage =
          getColumnIndexOrThrow(statement, "usedLanguage")
        val _cursorIndexOfIsContentTranslatable =
          getColumnIndexOrThrow(statement, "isContentTranslatable")
        val _cursorIndexOfIsTitleTranslatable =
          getColumnIndexOrThrow(statement, "isTitleTranslatable")
        val _cursorIndexOfIsTeaserTranslatable =
          getColumnIndexOrThrow(statement, "isTeaserTranslatable")
        val _cursorIndexOfIsTranslationDisplayed =
          getColumnIndexOrThrow(statement, "isTranslationDisplayed")
        val _cursorIndexOfTitleTranslation =
          getColumnIndexOrThrow(statement, "titleTranslation")
        val _cursorIndexOfTeaserTranslation =
          getColumnIndexOrThrow(statement, "teaserTranslation")
        val _cursorIndexOfTeaserImageWideFileId =
          getColumnIndexOrThrow(statement, "teaserImageWideFileId")
        val _cursorIndexOfTeaserImageWideSenderId =
          getColumnIndexOrThrow(statement, "teaserImageWideSenderId")
        val _cursorIndexOfPodcastLanguages =
          getColumnIndexOrThrow(statement, "podcastLanguages")
        // A fresh list is created on every call, and no rows are kept between calls to mapRows.
        return ArrayList<NewsItem>().apply {
          // Like the tag 0 loop, this loop makes one NewsItem per row and ends when moveToNext
          // returns false, which happens on the first call for an empty result.
          while (cursor.moveToNext()) {
            val _item: NewsItem
            val _tmpId: String
            // id is again read without a null check, as in the tag 0 branch.
            _tmpId = statement.getString(_cursorIndexOfId)
            val _tmpAppId: String?
            if (cursor.isNull(_cursorIndexOfAppId)) {
              _tmpAppId = null
            } else {
              _tmpAppId = statement.getString(_cursorIndexOfAppId)
            }
            val _tmpSenderId: String?
            if (cursor.isNull(_cursorIndexOfSenderId)) {
              _tmpSenderId = null
            } else {
              _tmpSenderId = statement.getString(_cursorIndexOfSenderId)
            }
            val _tmpTitle: String?
            if (cursor.isNull(_cursorIndexOfTitle)) {
              _tmpTitle = null
            } else {
              _tmpTitle = statement.getString(_cursorIndexOfTitle)
            }
            val _tmpTeaserText: String?
            if (cursor.isNull(_cursorIndexOfTeaserText)) {
              _tmpTeaserText = null
            } else {
              _tmpTeaserText = statement.getString(_cursorIndexOfTeaserText)
            }
            val _tmpTeaserImageUrl: String?
            if (cursor.isNull(_cursorIndexOfTeaserImageUrl)) {
              _tmpTeaserImageUrl = null
            } else {
              _tmpTeaserImageUrl = statement.getString(_cursorIndexOfTeaserImageUrl)
            }
            val _tmpTeaserImageWideUrl: String?
            if (cursor.isNull(_cursorIndexOfTeaserImageWideUrl)) {
              _tmpTeaserImageWideUrl = null
            } else {
              _tmpTeaserImageWideUrl = statement.getString(_cursorIndexOfTeaserImageWideUrl)
            }
            val _tmpShowTeaserWithText: Boolean?
            val _tmp: Int?
            if (cursor.isNull(_cursorIndexOfShowTeaserWithText)) {
              _tmp = null
            } else {
              _tmp = cursor.getLong(_cursorIndexOfShowTeaserWithText).toInt()
            }
            // The same non-zero test applies here: NULL gives null and any other stored integer
            // gives it != 0.
            _tmpShowTeaserWithText = _tmp?.let { it != 0 }
            val _tmpSenderName: String?
            if (cursor.isNull(_cursorIndexOfSenderName)) {
              _tmpSenderName = null
            } else {
              _tmpSenderName = statement.getString(_cursorIndexOfSenderName)
            }
            val _tmpSenderType: String?
            if (cursor.isNull(_cursorIndexOfSenderType)) {
              _tmpSenderType = null
            } else {
              _tmpSenderType = statement.getString(_cursorIndexOfSenderType)
            }
            val _tmpTypeName: String?
            if (cursor.isNull(_cursorIndexOfTypeName)) {
              _tmpTypeName = null
            } else {
              _tmpTypeName = statement.getString(_cursorIndexOfTypeName)
            }
            val _tmpCreated: Long?
            if (cursor.isNull(_cursorIndexOfCreated)) {
              _tmpCreated = null
            } else {
              _tmpCreated = cursor.getLong(_cursorIndexOfCreated)
            }
            val _tmpUpdated: Long?
            if (cursor.isNull(_cursorIndexOfUpdated)) {
              _tmpUpdated = null
            } else {
              _tmpUpdated = cursor.getLong(_cursorIndexOfUpdated)
            }
            val _tmpPublishDate: Long?
            if (cursor.isNull(_cursorIndexOfPublishDate)) {
              _tmpPublishDate = null
            } else {
              _tmpPublishDate = cursor.getLong(_cursorIndexOfPublishDate)
            }
            val _tmp_1: String?
            if (cursor.isNull(_cursorIndexOfAuthor)) {
              _tmp_1 = null
            } else {
              _tmp_1 = statement.getString(_cursorIndexOfAuthor)
            }
            val _tmpAuthor: SenderItemResponse?
            _tmpAuthor = owner.converters.toSenderItemResponse(_tmp_1)
            val _tmp_2: String?
            if (cursor.isNull(_cursorIndexOfOriginalAuthor)) {
              _tmp_2 = null
            } else {
              _tmp_2 = statement.getString(_cursorIndexOfOriginalAuthor)
            }
            val _tmpOriginalAuthor: NewsOriginalAuthor?
            _tmpOriginalAuthor = owner.converters.toNewsOriginalAuthor(_tmp_2)
            val _tmpSenderAvatarImageUrl: String?
            if (cursor.isNull(_cursorIndexOfSenderAvatarImageUrl)) {
              _tmpSenderAvatarImageUrl = null
            } else {
              _tmpSenderAvatarImageUrl = statement.getString(_cursorIndexOfSenderAvatarImageUrl)
            }
            val _tmpPublishAsAuthor: Boolean
            val _tmp_3: Int
            _tmp_3 = cursor.getLong(_cursorIndexOfPublishAsAuthor).toInt()
            _tmpPublishAsAuthor = _tmp_3 != 0
            val _tmp_4: String?
            if (cursor.isNull(_cursorIndexOfTranslations)) {
              _tmp_4 = null
            } else {
              _tmp_4 = statement.getString(_cursorIndexOfTranslations)
            }
            val _tmpTranslations: List<Translation>?
            _tmpTranslations = owner.converters.toTranslations(_tmp_4)
            val _tmpDefaultLanguage: String?
            if (cursor.isNull(_cursorIndexOfDefaultLanguage)) {
              _tmpDefaultLanguage = null
            } else {
              _tmpDefaultLanguage = statement.getString(_cursorIndexOfDefaultLanguage)
            }
            val _tmpPublished: Boolean
            val _tmp_5: Int
            _tmp_5 = cursor.getLong(_cursorIndexOfPublished).toInt()
            _tmpPublished = _tmp_5 != 0
            val _tmpCommentsEnabled: Boolean?
            val _tmp_6: Int?
            if (cursor.isNull(_cursorIndexOfCommentsEnabled)) {
              _tmp_6 = null
            } else {
              _tmp_6 = cursor.getLong(_cursorIndexOfCommentsEnabled).toInt()
            }
            _tmpCommentsEnabled = _tmp_6?.let { it != 0 }
            val _tmpCommentsFrozen: Boolean?
            val _tmp_7: Int?
            if (cursor.isNull(_cursorIndexOfCommentsFrozen)) {
              _tmp_7 = null
            } else {
              _tmp_7 = cursor.getLong(_cursorIndexOfCommentsFrozen).toInt()
            }
            _tmpCommentsFrozen = _tmp_7?.let { it != 0 }
            val _tmp_8: String?
            if (cursor.isNull(_cursorIndexOfPermissions)) {
              _tmp_8 = null
            } else {
              _tmp_8 = statement.getString(_cursorIndexOfPermissions)
            }
            val _tmpPermissions: PermissionsResponse?
            _tmpPermissions = owner.converters.toPermissionsResponse(_tmp_8)
            val _tmp_9: String?
            if (cursor.isNull(_cursorIndexOfLikeCountResponse)) {
              _tmp_9 = null
            } else {
              _tmp_9 = statement.getString(_cursorIndexOfLikeCountResponse)
            }
            val _tmpLikeCountResponse: LikeCountResponse?
            _tmpLikeCountResponse = owner.converters.toLikeCountResponse(_tmp_9)
            val _tmpCommentCount: Int
            // commentCount is narrowed to 32 bits here in the same way as in the tag 0 branch.
            _tmpCommentCount = cursor.getLong(_cursorIndexOfCommentCount).toInt()
            val _tmpSubscriptionToken: String?
            if (cursor.isNull(_cursorIndexOfSubscriptionToken)) {
              _tmpSubscriptionToken = null
            } else {
              _tmpSubscriptionToken = statement.getString(_cursorIndexOfSubscriptionToken)
            }
            val _tmpPersonalFeedItem: Boolean
            val _tmp_10: Int
            _tmp_10 = cursor.getLong(_cursorIndexOfPersonalFeedItem).toInt()
            _tmpPersonalFeedItem = _tmp_10 != 0
            val _tmpSubscribedForNotifications: Boolean
            val _tmp_11: Int
            _tmp_11 = cursor.getLong(_cursorIndexOfSubscribedForNotifications).toInt()
            _tmpSubscribedForNotifications = _tmp_11 != 0
            val _tmpUsedLanguage: String?
            if (cursor.isNull(_cursorIndexOfUsedLanguage)) {
              _tmpUsedLanguage = null
            } else {
              _tmpUsedLanguage = statement.getString(_cursorIndexOfUsedLanguage)
            }
            val _tmpIsContentTranslatable: Boolean
            val _tmp_12: Int
            _tmp_12 = cursor.getLong(_cursorIndexOfIsContentTranslatable).toInt()
            _tmpIsContentTranslatable = _tmp_12 != 0
            val _tmpIsTitleTranslatable: Boolean
            val _tmp_13: Int
            _tmp_13 = cursor.getLong(_cursorIndexOfIsTitleTranslatable).toInt()
            _tmpIsTitleTranslatable = _tmp_13 != 0
            val _tmpIsTeaserTranslatable: Boolean
            val _tmp_14: Int
            _tmp_14 = cursor.getLong(_cursorIndexOfIsTeaserTranslatable).toInt()
            _tmpIsTeaserTranslatable = _tmp_14 != 0
            val _tmpIsTranslationDisplayed: Boolean
            val _tmp_15: Int
            _tmp_15 = cursor.getLong(_cursorIndexOfIsTranslationDisplayed).toInt()
            _tmpIsTranslationDisplayed = _tmp_15 != 0
            val _tmpTitleTranslation: String?
            if (cursor.isNull(_cursorIndexOfTitleTranslation)) {
              _tmpTitleTranslation = null
            } else {
              _tmpTitleTranslation = statement.getString(_cursorIndexOfTitleTranslation)
            }
            val _tmpTeaserTranslation: String?
            if (cursor.isNull(_cursorIndexOfTeaserTranslation)) {
              _tmpTeaserTranslation = null
            } else {
              _tmpTeaserTranslation = statement.getString(_cursorIndexOfTeaserTranslation)
            }
            val _tmpTeaserImageWideFileId: String?
            if (cursor.isNull(_cursorIndexOfTeaserImageWideFileId)) {
              _tmpTeaserImageWideFileId = null
            } else {
              _tmpTeaserImageWideFileId = statement.getString(_cursorIndexOfTeaserImageWideFileId)
            }
            val _tmpTeaserImageWideSenderId: String?
            if (cursor.isNull(_cursorIndexOfTeaserImageWideSenderId)) {
              _tmpTeaserImageWideSenderId = null
            } else {
              _tmpTeaserImageWideSenderId =
                statement.getString(_cursorIndexOfTeaserImageWideSenderId)
            }
            val _tmp_16: String?
            if (cursor.isNull(_cursorIndexOfPodcastLanguages)) {
              _tmp_16 = null
            } else {
              _tmp_16 = statement.getString(_cursorIndexOfPodcastLanguages)
            }
            val _tmpPodcastLanguages: List<PodcastLanguagesResponse>?
            _tmpPodcastLanguages = owner.converters.toPodcastLanguages(_tmp_16)
            // This argument list is the same as in the tag 0 branch, and both have to stay aligned
            // with NewsItem's constructor parameters.
            _item =
              NewsItem(_tmpId,_tmpAppId,_tmpSenderId,_tmpTitle,_tmpTeaserText,_tmpTeaserImageUrl,_tmpTeaserImageWideUrl,
                _tmpShowTeaserWithText,_tmpSenderName,_tmpSenderType,_tmpTypeName,_tmpCreated,_tmpUpdated,_tmpPublishDate,
                _tmpAuthor,_tmpOriginalAuthor,_tmpSenderAvatarImageUrl,_tmpPublishAsAuthor,_tmpTranslations,_tmpDefaultLanguage,_tmpPublished,
                _tmpCommentsEnabled,_tmpCommentsFrozen,_tmpPermissions,_tmpLikeCountResponse,_tmpCommentCount,_tmpSubscriptionToken,_tmpPersonalFeedItem,
                _tmpSubscribedForNotifications,_tmpUsedLanguage,_tmpIsContentTranslatable,_tmpIsTitleTranslatable,_tmpIsTeaserTranslatable,_tmpIsTranslationDisplayed,_tmpTitleTranslation,
                _tmpTeaserTranslation,_tmpTeaserImageWideFileId,_tmpTeaserImageWideSenderId,_tmpPodcastLanguages,
                )
            // Items are appended in cursor order, as in the other branch.
            add(_item)
          }
        }
      }
    }
  }
}
