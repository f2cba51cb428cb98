/*
 * Looks up one news row by id and the personalFeedItem flag, and returns either its decoded like
 * count or a fully built NewsItem, depending on kind. The caller supplies an open SQLiteConnection
 * to invoke. Each branch prepares its own statement, binds the id as text and the flag as 0 or 1,
 * steps once, and closes the statement in a finally block. Columns that hold structured values as
 * text are turned into objects through dao.converters, so these reads only work if rows were
 * written with matching conversions. When no row matches, both branches return null.
 */
package app.persistence.dao

import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteConnection
import app.data.NewsItem
import com.quaranix.messenger.android.io.model.receive.LikeCountResponse
import app.model.response.PermissionsResponse
import com.quaranix.messenger.android.io.model.receive.SenderItemResponse
import com.quaranix.messenger.android.io.persistence.data.NewsOriginalAuthor
import com.quaranix.messenger.android.io.model.receive.BlogArticleTranslationResponse as NewsTranslation
import com.quaranix.messenger.android.io.model.receive.PodcastLanguagesResponse as PodcastLanguage

// kind 0 loads only the like count, any other kind the whole news item
internal class NewsQuery(
    val id: String,
    val personalFeedItem: Boolean,
    val dao: LikeCountDao,
    val kind: Int,
) : Function1<SQLiteConnection, Any?> {
    /**
     * The return type is Any? because the two branches produce unrelated types, LikeCountResponse?
     * or NewsItem?, so callers must cast according to the kind they passed. Each branch returns
     * from inside its try, and the finally block still closes the statement before control leaves.
     */
    override fun invoke(connection: SQLiteConnection): Any? {
        // The flag is stored in an integer column and is bound as a Long: true becomes 1L and
        // false becomes 0L. A row saved for the same id under the other flag value is therefore
        // not matched.
        val personalFeedItemLong = if (personalFeedItem) 1L else 0L
        // Only the exact value 0 takes the narrow query; 1, -1 or any other number falls through
        // to the full-row branch.
        when (kind) {
            0 -> {
                // SQLite matches column names without regard to case, so LikeCountResponse here
                // reads the same column that the full-row branch finds under the name
                // likeCountResponse.
                val _stmt = connection.prepare("SELECT LikeCountResponse FROM news WHERE id = ? and personalFeedItem = ?")
                try {
                    // Placeholders are 1-based: index 1 is the id and index 2 is the flag. For
                    // example, id "a" with personalFeedItem true binds "a" and 1L.
                    _stmt.bindText(1, id)
                    _stmt.bindLong(2, personalFeedItemLong)
                    // This stays null when no row matches. Otherwise it holds whatever the
                    // converter makes of the stored text.
                    val _result: LikeCountResponse?
                    if (_stmt.step()) {
                        // Column 0 is the only column in this result set. A stored SQL NULL is
                        // kept as a null string instead of being read as text.
                        val _tmp: String?
                        if (_stmt.isNull(0)) {
                            _tmp = null
                        } else {
                            _tmp = _stmt.getText(0)
                        }
                        // The converter receives the raw text or null, and its return value is the
                        // result. Whatever it yields for null is what callers see for a row whose
                        // like count was never stored.
                        _result = dao.converters.toLikeCountResponse(_tmp)
                    } else {
                        // With no matching row the result is null, the same value a null from the
                        // converter would give. Callers cannot tell the two cases apart from the
                        // result alone.
                        _result = null
                    }
                    return _result
                } finally {
                    // Closing in finally releases the prepared statement even when binding,
                    // stepping or the converter throws; the exception still reaches the caller.
                    _stmt.close()
                }
            }
            else -> {
                // Because the query selects all columns, the column positions are not fixed by the
                // query text. That is why each index is looked up by name below.
                val _stmt = connection.prepare("SELECT * FROM news WHERE id = ? and personalFeedItem = ?")
                try {
                    // The bindings match the narrow branch: the id at placeholder 1 and the flag
                    // as 1L or 0L at placeholder 2.
                    _stmt.bindText(1, id)
                    _stmt.bindLong(2, personalFeedItemLong)
                    // getColumnIndexOrThrow turns a column name into its position in this result
                    // set and throws if the name is absent. Renaming or dropping any of the
                    // columns listed here therefore makes every full-row lookup fail before a row
                    // is read. The indices are resolved once, before stepping, and reused for the
                    // single row.
                    val _columnIndexOfId = getColumnIndexOrThrow(_stmt, "id")
                    val _columnIndexOfAppId = getColumnIndexOrThrow(_stmt, "appId")
                    val _columnIndexOfSenderId = getColumnIndexOrThrow(_stmt, "senderId")
                    val _columnIndexOfTitle = getColumnIndexOrThrow(_stmt, "title")
                    val _columnIndexOfTeaserText = getColumnIndexOrThrow(_stmt, "teaserText")
                    val _columnIndexOfTeaserImageUrl = getColumnIndexOrThrow(_stmt, "teaserImageUrl")
                    val _columnIndexOfTeaserImageWideUrl = getColumnIndexOrThrow(_stmt, "teaserImageWideUrl")
                    val _columnIndexOfShowTeaserWithText = getColumnIndexOrThrow(_stmt, "showTeaserWithText")
                    val _columnIndexOfSenderName = getColumnIndexOrThrow(_stmt, "senderName")
                    val _columnIndexOfSenderType = getColumnIndexOrThrow(_stmt, "senderType")
                    val _columnIndexOfTypeName = getColumnIndexOrThrow(_stmt, "typeName")
                    val _columnIndexOfCreated = getColumnIndexOrThrow(_stmt, "created")
                    val _columnIndexOfUpdated = getColumnIndexOrThrow(_stmt, "updated")
                    val _columnIndexOfPublishDate = getColumnIndexOrThrow(_stmt, "publishDate")
                    val _columnIndexOfAuthor = getColumnIndexOrThrow(_stmt, "author")
                    val _columnIndexOfOriginalAuthor = getColumnIndexOrThrow(_stmt, "originalAuthor")
                    val _columnIndexOfSenderAvatarImageUrl = getColumnIndexOrThrow(_stmt, "senderAvatarImageUrl")
                    val _columnIndexOfPublishAsAuthor = getColumnIndexOrThrow(_stmt, "publishAsAuthor")
                    val _columnIndexOfTranslations = getColumnIndexOrThrow(_stmt, "translations")
                    val _columnIndexOfDefaultLanguage = getColumnIndexOrThrow(_stmt, "defaultLanguage")
                    val _columnIndexOfPublished = getColumnIndexOrThrow(_stmt, "published")
                    val _columnIndexOfCommentsEnabled = getColumnIndexOrThrow(_stmt, "commentsEnabled")
                    val _columnIndexOfCommentsFrozen = getColumnIndexOrThrow(_stmt, "commentsFrozen")
                    val _columnIndexOfPermissions = getColumnIndexOrThrow(_stmt, "permissions")
                    // This is the same stored column the kind-0 query selects under a differently
                    // cased name.
                    val _columnIndexOfLikeCountResponse = getColumnIndexOrThrow(_stmt, "likeCountResponse")
                    val _columnIndexOfCommentCount = getColumnIndexOrThrow(_stmt, "commentCount")
                    val _columnIndexOfSubscriptionToken = getColumnIndexOrThrow(_stmt, "subscriptionToken")
                    val _columnIndexOfPersonalFeedItem = getColumnIndexOrThrow(_stmt, "personalFeedItem")
                    val _columnIndexOfSubscribedForNotifications = getColumnIndexOrThrow(_stmt, "subscribedForNotifications")
                    val _columnIndexOfUsedLanguage = getColumnIndexOrThrow(_stmt, "usedLanguage")
                    val _columnIndexOfIsContentTranslatable = getColumnIndexOrThrow(_stmt, "isContentTranslatable")
                    val _columnIndexOfIsTitleTranslatable = getColumnIndexOrThrow(_stmt, "isTitleTranslatable")
                    val _columnIndexOfIsTeaserTranslatable = getColumnIndexOrThrow(_stmt, "isTeaserTranslatable")
                    val _columnIndexOfIsTranslationDisplayed = getColumnIndexOrThrow(_stmt, "isTranslationDisplayed")
                    // The titleTranslation and teaserTranslation columns are the ones
                    // NewsTranslationUpdate writes. They reach NewsItem as translatedTitle and
                    // translatedTeaserText.
                    val _columnIndexOfTitleTranslation = getColumnIndexOrThrow(_stmt, "titleTranslation")
                    val _columnIndexOfTeaserTranslation = getColumnIndexOrThrow(_stmt, "teaserTranslation")
                    val _columnIndexOfTeaserImageWideFileId = getColumnIndexOrThrow(_stmt, "teaserImageWideFileId")
                    val _columnIndexOfTeaserImageWideSenderId = getColumnIndexOrThrow(_stmt, "teaserImageWideSenderId")
                    val _columnIndexOfPodcastLanguages = getColumnIndexOrThrow(_stmt, "podcastLanguages")
                    // This stays null when step finds no row. Otherwise it holds a NewsItem built
                    // from the first row only, because step runs once and any further matching
                    // rows are never read.
                    val _result: NewsItem?
                    if (_stmt.step()) {
                        // The id is read with no isNull check because the NewsItem id parameter is
                        // non-null. The mapping relies on this column always holding text.
                        val _tmpId: String
                        _tmpId = _stmt.getText(_columnIndexOfId)
                        // Nullable text columns all follow one pattern: test isNull and keep null,
                        // otherwise read the text. An empty string and a NULL therefore stay
                        // distinct.
                        val _tmpAppId: String?
                        if (_stmt.isNull(_columnIndexOfAppId)) {
                            _tmpAppId = null
                        } else {
                            _tmpAppId = _stmt.getText(_columnIndexOfAppId)
                        }
                        val _tmpSenderId: String?
                        if (_stmt.isNull(_columnIndexOfSenderId)) {
                            _tmpSenderId = null
                        } else {
                            _tmpSenderId = _stmt.getText(_columnIndexOfSenderId)
                        }
                        val _tmpTitle: String?
                        if (_stmt.isNull(_columnIndexOfTitle)) {
                            _tmpTitle = null
                        } else {
                            _tmpTitle = _stmt.getText(_columnIndexOfTitle)
                        }
                        val _tmpTeaserText: String?
                        if (_stmt.isNull(_columnIndexOfTeaserText)) {
                            _tmpTeaserText = null
                        } else {
                            _tmpTeaserText = _stmt.getText(_columnIndexOfTeaserText)
                        }
                        val _tmpTeaserImageUrl: String?
                        if (_stmt.isNull(_columnIndexOfTeaserImageUrl)) {
                            _tmpTeaserImageUrl = null
                        } else {
                            _tmpTeaserImageUrl = _stmt.getText(_columnIndexOfTeaserImageUrl)
                        }
                        val _tmpTeaserImageWideUrl: String?
                        if (_stmt.isNull(_columnIndexOfTeaserImageWideUrl)) {
                            _tmpTeaserImageWideUrl = null
                        } else {
                            _tmpTeaserImageWideUrl = _stmt.getText(_columnIndexOfTeaserImageWideUrl)
                        }
                        // Nullable flags pass through an Int? so that three states survive. NULL
                        // gives null, 0 gives false, and any other number gives true; for example,
                        // a stored 2 becomes true.
                        val _tmpShowTeaserWithText: Boolean?
                        val _tmp: Int?
                        if (_stmt.isNull(_columnIndexOfShowTeaserWithText)) {
                            _tmp = null
                        } else {
                            // toInt keeps only the low 32 bits of the stored Long, which loses
                            // nothing for values of 0 or 1.
                            _tmp = _stmt.getLong(_columnIndexOfShowTeaserWithText).toInt()
                        }
                        // The let block runs only for a non-null number, so a NULL column stays
                        // null instead of becoming false.
                        _tmpShowTeaserWithText = _tmp?.let { it != 0 }
                        val _tmpSenderName: String?
                        if (_stmt.isNull(_columnIndexOfSenderName)) {
                            _tmpSenderName = null
                        } else {
                            _tmpSenderName = _stmt.getText(_columnIndexOfSenderName)
                        }
                        val _tmpSenderType: String?
                        if (_stmt.isNull(_columnIndexOfSenderType)) {
                            _tmpSenderType = null
                        } else {
                            _tmpSenderType = _stmt.getText(_columnIndexOfSenderType)
                        }
                        val _tmpTypeName: String?
                        if (_stmt.isNull(_columnIndexOfTypeName)) {
                            _tmpTypeName = null
                        } else {
                            _tmpTypeName = _stmt.getText(_columnIndexOfTypeName)
                        }
                        // Timestamps stay Long without narrowing, so the full 64-bit stored value
                        // reaches NewsItem. Null means the column was NULL.
                        val _tmpCreated: Long?
                        if (_stmt.isNull(_columnIndexOfCreated)) {
                            _tmpCreated = null
                        } else {
                            _tmpCreated = _stmt.getLong(_columnIndexOfCreated)
                        }
                        val _tmpUpdated: Long?
                        if (_stmt.isNull(_columnIndexOfUpdated)) {
                            _tmpUpdated = null
                        } else {
                            _tmpUpdated = _stmt.getLong(_columnIndexOfUpdated)
                        }
                        val _tmpPublishDate: Long?
                        if (_stmt.isNull(_columnIndexOfPublishDate)) {
                            _tmpPublishDate = null
                        } else {
                            _tmpPublishDate = _stmt.getLong(_columnIndexOfPublishDate)
                        }
                        val _tmpAuthor: String?
                        if (_stmt.isNull(_columnIndexOfAuthor)) {
                            _tmpAuthor = null
                        } else {
                            _tmpAuthor = _stmt.getText(_columnIndexOfAuthor)
                        }
                        // The author text, or null, goes to toSenderItem, and the declared type is
                        // non-null. That converter must therefore produce a SenderItemResponse
                        // even when the column is NULL.
                        val _tmpAuthor_1: SenderItemResponse
                        _tmpAuthor_1 = dao.converters.toSenderItem(_tmpAuthor)
                        val _tmpOriginalAuthor: String?
                        if (_stmt.isNull(_columnIndexOfOriginalAuthor)) {
                            _tmpOriginalAuthor = null
                        } else {
                            _tmpOriginalAuthor = _stmt.getText(_columnIndexOfOriginalAuthor)
                        }
                        // Unlike the author, the original author may come back from its converter
                        // as null.
                        val _tmpOriginalAuthor_1: NewsOriginalAuthor?
                        _tmpOriginalAuthor_1 = dao.converters.toOriginalAuthor(_tmpOriginalAuthor)
                        val _tmpSenderAvatarImageUrl: String?
                        if (_stmt.isNull(_columnIndexOfSenderAvatarImageUrl)) {
                            _tmpSenderAvatarImageUrl = null
                        } else {
                            _tmpSenderAvatarImageUrl = _stmt.getText(_columnIndexOfSenderAvatarImageUrl)
                        }
                        // publishAsAuthor is read without an isNull check and compared with zero,
                        // giving a plain Boolean that is passed as isPublishAsAuthor. The
                        // published, personalFeedItem, subscribedForNotifications and translatable
                        // flags below are read the same way.
                        val _tmpPublishAsAuthor: Boolean
                        val _tmp_1: Int
                        _tmp_1 = _stmt.getLong(_columnIndexOfPublishAsAuthor).toInt()
                        _tmpPublishAsAuthor = _tmp_1 != 0
                        val _tmpTranslations: String?
                        if (_stmt.isNull(_columnIndexOfTranslations)) {
                            _tmpTranslations = null
                        } else {
                            _tmpTranslations = _stmt.getText(_columnIndexOfTranslations)
                        }
                        // The translations list is declared non-null, so toNewsTranslationList
                        // must return a list even when it receives null from a NULL column.
                        val _tmpTranslations_1: List<NewsTranslation>
                        _tmpTranslations_1 = dao.converters.toNewsTranslationList(_tmpTranslations)
                        val _tmpDefaultLanguage: String?
                        if (_stmt.isNull(_columnIndexOfDefaultLanguage)) {
                            _tmpDefaultLanguage = null
                        } else {
                            _tmpDefaultLanguage = _stmt.getText(_columnIndexOfDefaultLanguage)
                        }
                        // Unlike commentsEnabled and commentsFrozen, published has no null state:
                        // any nonzero stored number means true.
                        val _tmpPublished: Boolean
                        val _tmp_2: Int
                        _tmp_2 = _stmt.getLong(_columnIndexOfPublished).toInt()
                        _tmpPublished = _tmp_2 != 0
                        val _tmpCommentsEnabled: Boolean?
                        val _tmp_3: Int?
                        if (_stmt.isNull(_columnIndexOfCommentsEnabled)) {
                            _tmp_3 = null
                        } else {
                            _tmp_3 = _stmt.getLong(_columnIndexOfCommentsEnabled).toInt()
                        }
                        // commentsEnabled and commentsFrozen keep null as a third value, separate
                        // from false, when their columns are NULL.
                        _tmpCommentsEnabled = _tmp_3?.let { it != 0 }
                        val _tmpCommentsFrozen: Boolean?
                        val _tmp_4: Int?
                        if (_stmt.isNull(_columnIndexOfCommentsFrozen)) {
                            _tmp_4 = null
                        } else {
                            _tmp_4 = _stmt.getLong(_columnIndexOfCommentsFrozen).toInt()
                        }
                        _tmpCommentsFrozen = _tmp_4?.let { it != 0 }
                        val _tmpPermissions: String?
                        if (_stmt.isNull(_columnIndexOfPermissions)) {
                            _tmpPermissions = null
                        } else {
                            _tmpPermissions = _stmt.getText(_columnIndexOfPermissions)
                        }
                        // The permissions text is decoded into an object that may be null, for
                        // example when the column was NULL.
                        val _tmpPermissions_1: PermissionsResponse?
                        _tmpPermissions_1 = dao.converters.toPermissionsResponse(_tmpPermissions)
                        val _tmpLikeCountResponse: String?
                        if (_stmt.isNull(_columnIndexOfLikeCountResponse)) {
                            _tmpLikeCountResponse = null
                        } else {
                            _tmpLikeCountResponse = _stmt.getText(_columnIndexOfLikeCountResponse)
                        }
                        // The like count is decoded by the same converter call as in the narrow
                        // branch, so both kinds give equal like-count values for the same row.
                        val _tmpLikeCountResponse_1: LikeCountResponse?
                        _tmpLikeCountResponse_1 = dao.converters.toLikeCountResponse(_tmpLikeCountResponse)
                        val _tmpCommentCount: Int
                        // commentCount is read as a non-null number and narrowed to Int. A stored
                        // 2147483648 would become -2147483648 after toInt.
                        _tmpCommentCount = _stmt.getLong(_columnIndexOfCommentCount).toInt()
                        val _tmpSubscriptionToken: String?
                        if (_stmt.isNull(_columnIndexOfSubscriptionToken)) {
                            _tmpSubscriptionToken = null
                        } else {
                            _tmpSubscriptionToken = _stmt.getText(_columnIndexOfSubscriptionToken)
                        }
                        // Every row that passed the WHERE clause holds exactly the bound 1 or 0
                        // here. This value therefore always equals the constructor's
                        // personalFeedItem.
                        val _tmpPersonalFeedItem: Boolean
                        val _tmp_5: Int
                        _tmp_5 = _stmt.getLong(_columnIndexOfPersonalFeedItem).toInt()
                        _tmpPersonalFeedItem = _tmp_5 != 0
                        val _tmpSubscribedForNotifications: Boolean
                        val _tmp_6: Int
                        _tmp_6 = _stmt.getLong(_columnIndexOfSubscribedForNotifications).toInt()
                        _tmpSubscribedForNotifications = _tmp_6 != 0
                        // usedLanguage is kept as raw text or null; no converter is applied.
                        val _tmpUsedLanguage: String?
                        if (_stmt.isNull(_columnIndexOfUsedLanguage)) {
                            _tmpUsedLanguage = null
                        } else {
                            _tmpUsedLanguage = _stmt.getText(_columnIndexOfUsedLanguage)
                        }
                        // The four translation flags below share the non-null pattern: zero gives
                        // false and any other stored number gives true.
                        val _tmpIsContentTranslatable: Boolean
                        val _tmp_7: Int
                        _tmp_7 = _stmt.getLong(_columnIndexOfIsContentTranslatable).toInt()
                        _tmpIsContentTranslatable = _tmp_7 != 0
                        val _tmpIsTitleTranslatable: Boolean
                        val _tmp_8: Int
                        _tmp_8 = _stmt.getLong(_columnIndexOfIsTitleTranslatable).toInt()
                        _tmpIsTitleTranslatable = _tmp_8 != 0
                        val _tmpIsTeaserTranslatable: Boolean
                        val _tmp_9: Int
                        _tmp_9 = _stmt.getLong(_columnIndexOfIsTeaserTranslatable).toInt()
                        _tmpIsTeaserTranslatable = _tmp_9 != 0
                        val _tmpIsTranslationDisplayed: Boolean
                        val _tmp_10: Int
                        _tmp_10 = _stmt.getLong(_columnIndexOfIsTranslationDisplayed).toInt()
                        _tmpIsTranslationDisplayed = _tmp_10 != 0
                        val _tmpTitleTranslation: String?
                        if (_stmt.isNull(_columnIndexOfTitleTranslation)) {
                            _tmpTitleTranslation = null
                        } else {
                            _tmpTitleTranslation = _stmt.getText(_columnIndexOfTitleTranslation)
                        }
                        val _tmpTeaserTranslation: String?
                        if (_stmt.isNull(_columnIndexOfTeaserTranslation)) {
                            _tmpTeaserTranslation = null
                        } else {
                            _tmpTeaserTranslation = _stmt.getText(_columnIndexOfTeaserTranslation)
                        }
                        val _tmpTeaserImageWideFileId: String?
                        if (_stmt.isNull(_columnIndexOfTeaserImageWideFileId)) {
                            _tmpTeaserImageWideFileId = null
                        } else {
                            _tmpTeaserImageWideFileId = _stmt.getText(_columnIndexOfTeaserImageWideFileId)
                        }
                        val _tmpTeaserImageWideSenderId: String?
                        if (_stmt.isNull(_columnIndexOfTeaserImageWideSenderId)) {
                            _tmpTeaserImageWideSenderId = null
                        } else {
                            _tmpTeaserImageWideSenderId = _stmt.getText(_columnIndexOfTeaserImageWideSenderId)
                        }
                        val _tmpPodcastLanguages: String?
                        if (_stmt.isNull(_columnIndexOfPodcastLanguages)) {
                            _tmpPodcastLanguages = null
                        } else {
                            _tmpPodcastLanguages = _stmt.getText(_columnIndexOfPodcastLanguages)
                        }
                        // Podcast languages decode to a nullable list, so the converter may return
                        // null where translations cannot.
                        val _tmpPodcastLanguages_1: List<PodcastLanguage>?
                        _tmpPodcastLanguages_1 = dao.converters.toPodcastLanguages(_tmpPodcastLanguages)
                        // Named arguments tie each column value to its NewsItem parameter, so the
                        // parameter order need not follow the order of the reads above.
                        _result = NewsItem(
                            id = _tmpId,
                            appId = _tmpAppId,
                            senderId = _tmpSenderId,
                            title = _tmpTitle,
                            teaserText = _tmpTeaserText,
                            teaserImageUrl = _tmpTeaserImageUrl,
                            teaserImageWideUrl = _tmpTeaserImageWideUrl,
                            showTeaserWithText = _tmpShowTeaserWithText,
                            senderName = _tmpSenderName,
                            senderType = _tmpSenderType,
                            typeName = _tmpTypeName,
                            created = _tmpCreated,
                            updated = _tmpUpdated,
                            publishDate = _tmpPublishDate,
                            author = _tmpAuthor_1,
                            originalAuthor = _tmpOriginalAuthor_1,
                            senderAvatarImageUrl = _tmpSenderAvatarImageUrl,
                            isPublishAsAuthor = _tmpPublishAsAuthor,
                            translations = _tmpTranslations_1,
                            defaultLanguage = _tmpDefaultLanguage,
                            published = _tmpPublished,
                            commentsEnabled = _tmpCommentsEnabled,
                            commentsFrozen = _tmpCommentsFrozen,
                            permissions = _tmpPermissions_1,
                            likeCountResponse = _tmpLikeCountResponse_1,
                            commentCount = _tmpCommentCount,
                            subscriptionToken = _tmpSubscriptionToken,
                            personalFeedItem = _tmpPersonalFeedItem,
                            subscribedForNotifications = _tmpSubscribedForNotifications,
                            usedLanguage = _tmpUsedLanguage,
                            isContentTranslatable = _tmpIsContentTranslatable,
                            isTitleTranslatable = _tmpIsTitleTranslatable,
                            isTeaserTranslatable = _tmpIsTeaserTranslatable,
                            isTranslationDisplayed = _tmpIsTranslationDisplayed,
                            translatedTitle = _tmpTitleTranslation,
                            translatedTeaserText = _tmpTeaserTranslation,
                            teaserImageWideFileId = _tmpTeaserImageWideFileId,
                            teaserImageWideSenderId = _tmpTeaserImageWideSenderId,
                            podcastLanguages = _tmpPodcastLanguages_1,
                        )
                    } else {
                        // No row for this id and flag yields null rather than an exception.
                        _result = null
                    }
                    return _result
                } finally {
                    // The finally block closes the statement whether the row was mapped, absent,
                    // or a column lookup or converter threw.
                    _stmt.close()
                }
            }
        }
    }
}
