/*
 * Fetches one wiki_articles row by id and returns either a fully mapped WikiArticle or just its
 * decoded like count, chosen by kind. The caller passes an open SQLiteConnection to invoke. Every
 * branch prepares a statement, binds the id to its single placeholder, steps once and closes the
 * statement in finally. The author, translations, like count and permissions columns hold text
 * that is decoded through dao.cache. A missing row yields null in every branch, and because the
 * return type is Any?, callers cast according to the kind they passed.
 */
package app.persistence.dao

import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteConnection
import com.quaranix.messenger.android.io.model.receive.LikeCountResponse
import app.model.response.PermissionsResponse
import com.quaranix.messenger.android.io.model.receive.SenderItemResponse
import com.quaranix.messenger.android.io.persistence.data.WikiArticle
import com.quaranix.messenger.android.io.model.receive.WikiArticleTranslationResponse as WikiTranslation

// kinds 0 and 2 load the whole article, kind 1 and any other kind only its like count
class WikiArticleQuery(
    val id: String,
    val dao: WikiArticleDao,
    val kind: Int,
) : Function1<SQLiteConnection, Any?> {
    /**
     * Unlike the news lookups, there is no flag in the filter here, so the id alone selects the
     * row.
     */
    override fun invoke(connection: SQLiteConnection): Any? {
        // Every branch returns from inside its own try, so nothing after the when is reached. A
        // thrown exception leaves through the same finally that closes the statement.
        when (kind) {
            0 -> {
                // Selecting all columns leaves the positions unknown until run time, so each index
                // below is resolved by name.
                val _stmt = connection.prepare("SELECT * FROM wiki_articles WHERE id = ?")
                try {
                    // The id goes to placeholder 1, the only one in the query.
                    _stmt.bindText(1, id)
                    // Each name must exist in wiki_articles, because getColumnIndexOrThrow throws
                    // on a missing name before any row is read. A schema change has to be mirrored
                    // in this list and in the identical list in the kind-2 branch.
                    val _columnIndexOfId = getColumnIndexOrThrow(_stmt, "id")
                    val _columnIndexOfAppId = getColumnIndexOrThrow(_stmt, "appId")
                    val _columnIndexOfSenderId = getColumnIndexOrThrow(_stmt, "senderId")
                    val _columnIndexOfAuthor = getColumnIndexOrThrow(_stmt, "author")
                    val _columnIndexOfTitle = getColumnIndexOrThrow(_stmt, "title")
                    val _columnIndexOfCreated = getColumnIndexOrThrow(_stmt, "created")
                    val _columnIndexOfModified = getColumnIndexOrThrow(_stmt, "modified")
                    val _columnIndexOfDisplayName = getColumnIndexOrThrow(_stmt, "displayName")
                    val _columnIndexOfTypeName = getColumnIndexOrThrow(_stmt, "typeName")
                    val _columnIndexOfItemType = getColumnIndexOrThrow(_stmt, "itemType")
                    val _columnIndexOfParentPublic = getColumnIndexOrThrow(_stmt, "parentPublic")
                    val _columnIndexOfSortOrder = getColumnIndexOrThrow(_stmt, "sortOrder")
                    val _columnIndexOfWikiArticles = getColumnIndexOrThrow(_stmt, "wikiArticles")
                    val _columnIndexOfParentId = getColumnIndexOrThrow(_stmt, "parentId")
                    val _columnIndexOfShareCount = getColumnIndexOrThrow(_stmt, "shareCount")
                    val _columnIndexOfRevisionNumber = getColumnIndexOrThrow(_stmt, "revisionNumber")
                    val _columnIndexOfTranslations = getColumnIndexOrThrow(_stmt, "translations")
                    val _columnIndexOfDefaultLanguage = getColumnIndexOrThrow(_stmt, "defaultLanguage")
                    val _columnIndexOfSubscriptionToken = getColumnIndexOrThrow(_stmt, "subscriptionToken")
                    val _columnIndexOfCommentCount = getColumnIndexOrThrow(_stmt, "commentCount")
                    // The narrow branches name this column LikeCount and likeCount. SQLite
                    // resolves both spellings to this column because its column names ignore case.
                    val _columnIndexOfLikeCount = getColumnIndexOrThrow(_stmt, "likeCount")
                    val _columnIndexOfPermissions = getColumnIndexOrThrow(_stmt, "permissions")
                    val _columnIndexOfSubscribedForNotifications = getColumnIndexOrThrow(_stmt, "subscribedForNotifications")
                    val _columnIndexOfTeaserImageWideUrl = getColumnIndexOrThrow(_stmt, "teaserImageWideUrl")
                    val _columnIndexOfShowTeaserWithText = getColumnIndexOrThrow(_stmt, "showTeaserWithText")
                    // This stays null when step finds no row. Otherwise it holds the first
                    // matching row, though an id filter normally matches at most one.
                    val _result: WikiArticle?
                    if (_stmt.step()) {
                        // The id and appId are read without isNull checks and stored as non-null
                        // Strings. Unlike NewsQuery, this mapping treats appId as always present.
                        val _tmpId: String
                        _tmpId = _stmt.getText(_columnIndexOfId)
                        val _tmpAppId: String
                        _tmpAppId = _stmt.getText(_columnIndexOfAppId)
                        val _tmpSenderId: String?
                        if (_stmt.isNull(_columnIndexOfSenderId)) {
                            _tmpSenderId = null
                        } else {
                            _tmpSenderId = _stmt.getText(_columnIndexOfSenderId)
                        }
                        val _tmpAuthor: String?
                        if (_stmt.isNull(_columnIndexOfAuthor)) {
                            _tmpAuthor = null
                        } else {
                            _tmpAuthor = _stmt.getText(_columnIndexOfAuthor)
                        }
                        // toSenderItem receives the author text or null and must return a non-null
                        // SenderItemResponse, since the variable admits no null.
                        val _tmpAuthor_1: SenderItemResponse
                        _tmpAuthor_1 = dao.cache.toSenderItem(_tmpAuthor)
                        val _tmpTitle: String?
                        if (_stmt.isNull(_columnIndexOfTitle)) {
                            _tmpTitle = null
                        } else {
                            _tmpTitle = _stmt.getText(_columnIndexOfTitle)
                        }
                        // created and modified keep the full stored Long and are null only when
                        // the column is NULL.
                        val _tmpCreated: Long?
                        if (_stmt.isNull(_columnIndexOfCreated)) {
                            _tmpCreated = null
                        } else {
                            _tmpCreated = _stmt.getLong(_columnIndexOfCreated)
                        }
                        val _tmpModified: Long?
                        if (_stmt.isNull(_columnIndexOfModified)) {
                            _tmpModified = null
                        } else {
                            _tmpModified = _stmt.getLong(_columnIndexOfModified)
                        }
                        val _tmpDisplayName: String?
                        if (_stmt.isNull(_columnIndexOfDisplayName)) {
                            _tmpDisplayName = null
                        } else {
                            _tmpDisplayName = _stmt.getText(_columnIndexOfDisplayName)
                        }
                        val _tmpTypeName: String?
                        if (_stmt.isNull(_columnIndexOfTypeName)) {
                            _tmpTypeName = null
                        } else {
                            _tmpTypeName = _stmt.getText(_columnIndexOfTypeName)
                        }
                        val _tmpItemType: String?
                        if (_stmt.isNull(_columnIndexOfItemType)) {
                            _tmpItemType = null
                        } else {
                            _tmpItemType = _stmt.getText(_columnIndexOfItemType)
                        }
                        // parentPublic has no null state: 0 gives false and any other stored
                        // number gives true.
                        val _tmpParentPublic: Boolean
                        val _tmp: Int
                        _tmp = _stmt.getLong(_columnIndexOfParentPublic).toInt()
                        _tmpParentPublic = _tmp != 0
                        // sortOrder and wikiArticles are nullable numbers narrowed with toInt. For
                        // example, NULL gives null and a stored 3 gives 3.
                        val _tmpSortOrder: Int?
                        if (_stmt.isNull(_columnIndexOfSortOrder)) {
                            _tmpSortOrder = null
                        } else {
                            _tmpSortOrder = _stmt.getLong(_columnIndexOfSortOrder).toInt()
                        }
                        val _tmpWikiArticles: Int?
                        if (_stmt.isNull(_columnIndexOfWikiArticles)) {
                            _tmpWikiArticles = null
                        } else {
                            _tmpWikiArticles = _stmt.getLong(_columnIndexOfWikiArticles).toInt()
                        }
                        val _tmpParentId: String?
                        if (_stmt.isNull(_columnIndexOfParentId)) {
                            _tmpParentId = null
                        } else {
                            _tmpParentId = _stmt.getText(_columnIndexOfParentId)
                        }
                        // shareCount and revisionNumber are read without isNull checks and
                        // narrowed to Int. They reach WikiArticle as plain non-null numbers.
                        val _tmpShareCount: Int
                        _tmpShareCount = _stmt.getLong(_columnIndexOfShareCount).toInt()
                        val _tmpRevisionNumber: Int
                        _tmpRevisionNumber = _stmt.getLong(_columnIndexOfRevisionNumber).toInt()
                        val _tmpTranslations: String?
                        if (_stmt.isNull(_columnIndexOfTranslations)) {
                            _tmpTranslations = null
                        } else {
                            _tmpTranslations = _stmt.getText(_columnIndexOfTranslations)
                        }
                        // toTranslationList must return a list even for a NULL column, because the
                        // declared list type is non-null.
                        val _tmpTranslations_1: List<WikiTranslation>
                        _tmpTranslations_1 = dao.cache.toTranslationList(_tmpTranslations)
                        val _tmpDefaultLanguage: String?
                        if (_stmt.isNull(_columnIndexOfDefaultLanguage)) {
                            _tmpDefaultLanguage = null
                        } else {
                            _tmpDefaultLanguage = _stmt.getText(_columnIndexOfDefaultLanguage)
                        }
                        val _tmpSubscriptionToken: String?
                        if (_stmt.isNull(_columnIndexOfSubscriptionToken)) {
                            _tmpSubscriptionToken = null
                        } else {
                            _tmpSubscriptionToken = _stmt.getText(_columnIndexOfSubscriptionToken)
                        }
                        // commentCount is non-null and narrowed from Long to Int like the other
                        // counts.
                        val _tmpCommentCount: Int
                        _tmpCommentCount = _stmt.getLong(_columnIndexOfCommentCount).toInt()
                        val _tmpLikeCount: String?
                        if (_stmt.isNull(_columnIndexOfLikeCount)) {
                            _tmpLikeCount = null
                        } else {
                            _tmpLikeCount = _stmt.getText(_columnIndexOfLikeCount)
                        }
                        // The like count passes through the same dao.cache converter as in the
                        // like-count-only branches, so the full article and a kind-1 lookup decode
                        // the stored value the same way.
                        val _tmpLikeCount_1: LikeCountResponse?
                        _tmpLikeCount_1 = dao.cache.toLikeCountResponse(_tmpLikeCount)
                        val _tmpPermissions: String?
                        if (_stmt.isNull(_columnIndexOfPermissions)) {
                            _tmpPermissions = null
                        } else {
                            _tmpPermissions = _stmt.getText(_columnIndexOfPermissions)
                        }
                        // permissions may decode to null, so WikiArticle receives a nullable value
                        // here.
                        val _tmpPermissions_1: PermissionsResponse?
                        _tmpPermissions_1 = dao.cache.toPermissionsResponse(_tmpPermissions)
                        // subscribedForNotifications is a plain Boolean, where zero means false.
                        val _tmpSubscribedForNotifications: Boolean
                        val _tmp_1: Int
                        _tmp_1 = _stmt.getLong(_columnIndexOfSubscribedForNotifications).toInt()
                        _tmpSubscribedForNotifications = _tmp_1 != 0
                        val _tmpTeaserImageWideUrl: String?
                        if (_stmt.isNull(_columnIndexOfTeaserImageWideUrl)) {
                            _tmpTeaserImageWideUrl = null
                        } else {
                            _tmpTeaserImageWideUrl = _stmt.getText(_columnIndexOfTeaserImageWideUrl)
                        }
                        // showTeaserWithText keeps three states: NULL gives null, 0 gives false,
                        // and any other number, such as 1, gives true.
                        val _tmpShowTeaserWithText: Boolean?
                        val _tmp_2: Int?
                        if (_stmt.isNull(_columnIndexOfShowTeaserWithText)) {
                            _tmp_2 = null
                        } else {
                            _tmp_2 = _stmt.getLong(_columnIndexOfShowTeaserWithText).toInt()
                        }
                        _tmpShowTeaserWithText = _tmp_2?.let { it != 0 }
                        // Named arguments map each local value to its WikiArticle parameter, so
                        // the order of the reads above does not matter.
                        _result = WikiArticle(
                            id = _tmpId,
                            appId = _tmpAppId,
                            senderId = _tmpSenderId,
                            author = _tmpAuthor_1,
                            title = _tmpTitle,
                            created = _tmpCreated,
                            modified = _tmpModified,
                            displayName = _tmpDisplayName,
                            typeName = _tmpTypeName,
                            itemType = _tmpItemType,
                            parentPublic = _tmpParentPublic,
                            sortOrder = _tmpSortOrder,
                            wikiArticles = _tmpWikiArticles,
                            parentId = _tmpParentId,
                            shareCount = _tmpShareCount,
                            revisionNumber = _tmpRevisionNumber,
                            translations = _tmpTranslations_1,
                            defaultLanguage = _tmpDefaultLanguage,
                            subscriptionToken = _tmpSubscriptionToken,
                            commentCount = _tmpCommentCount,
                            likeCount = _tmpLikeCount_1,
                            permissions = _tmpPermissions_1,
                            subscribedForNotifications = _tmpSubscribedForNotifications,
                            teaserImageWideUrl = _tmpTeaserImageWideUrl,
                            showTeaserWithText = _tmpShowTeaserWithText,
                        )
                    } else {
                        // No row with this id gives null; no exception is raised for an unknown
                        // id.
                        _result = null
                    }
                    return _result
                } finally {
                    // The statement is closed on every exit path, including a throw from a column
                    // lookup or a converter.
                    _stmt.close()
                }
            }
            // This branch reads only one column, so it avoids the column-index lookups and the
            // other converters.
            1 -> {
                // LikeCount names the same column as likeCount in the full-row query, because
                // SQLite column names ignore case.
                val _stmt = connection.prepare("SELECT LikeCount FROM wiki_articles WHERE id = ?")
                try {
                    _stmt.bindText(1, id)
                    // This stays null if the id has no row, or if the converter returns null for
                    // the stored text.
                    val _result: LikeCountResponse?
                    if (_stmt.step()) {
                        // Column 0 is the only selected column. NULL is kept as a null string and
                        // passed on to the converter.
                        val _tmp: String?
                        if (_stmt.isNull(0)) {
                            _tmp = null
                        } else {
                            _tmp = _stmt.getText(0)
                        }
                        // The converter receives the raw text or null, and its output becomes the
                        // result unchanged.
                        _result = dao.cache.toLikeCountResponse(_tmp)
                    } else {
                        _result = null
                    }
                    // A LikeCountResponse or null is returned; callers cast the Any? result
                    // themselves.
                    return _result
                } finally {
                    _stmt.close()
                }
            }
            // Kind 2 runs the same SELECT and the same column-to-field mapping as kind 0. Any
            // change to the WikiArticle mapping has to be made in both branches for the two kinds
            // to keep returning equal objects.
            2 -> {
                val _stmt = connection.prepare("SELECT * FROM wiki_articles WHERE id = ?")
                try {
                    // As in kind 0, the id is the only bound value.
                    _stmt.bindText(1, id)
                    // The column names must match those of the kind-0 branch; a name missing from
                    // the table makes getColumnIndexOrThrow throw before the row is read.
                    val _columnIndexOfId = getColumnIndexOrThrow(_stmt, "id")
                    val _columnIndexOfAppId = getColumnIndexOrThrow(_stmt, "appId")
                    val _columnIndexOfSenderId = getColumnIndexOrThrow(_stmt, "senderId")
                    val _columnIndexOfAuthor = getColumnIndexOrThrow(_stmt, "author")
                    val _columnIndexOfTitle = getColumnIndexOrThrow(_stmt, "title")
                    val _columnIndexOfCreated = getColumnIndexOrThrow(_stmt, "created")
                    val _columnIndexOfModified = getColumnIndexOrThrow(_stmt, "modified")
                    val _columnIndexOfDisplayName = getColumnIndexOrThrow(_stmt, "displayName")
                    val _columnIndexOfTypeName = getColumnIndexOrThrow(_stmt, "typeName")
                    val _columnIndexOfItemType = getColumnIndexOrThrow(_stmt, "itemType")
                    val _columnIndexOfParentPublic = getColumnIndexOrThrow(_stmt, "parentPublic")
                    val _columnIndexOfSortOrder = getColumnIndexOrThrow(_stmt, "sortOrder")
                    val _columnIndexOfWikiArticles = getColumnIndexOrThrow(_stmt, "wikiArticles")
                    val _columnIndexOfParentId = getColumnIndexOrThrow(_stmt, "parentId")
                    val _columnIndexOfShareCount = getColumnIndexOrThrow(_stmt, "shareCount")
                    val _columnIndexOfRevisionNumber = getColumnIndexOrThrow(_stmt, "revisionNumber")
                    val _columnIndexOfTranslations = getColumnIndexOrThrow(_stmt, "translations")
                    val _columnIndexOfDefaultLanguage = getColumnIndexOrThrow(_stmt, "defaultLanguage")
                    val _columnIndexOfSubscriptionToken = getColumnIndexOrThrow(_stmt, "subscriptionToken")
                    val _columnIndexOfCommentCount = getColumnIndexOrThrow(_stmt, "commentCount")
                    val _columnIndexOfLikeCount = getColumnIndexOrThrow(_stmt, "likeCount")
                    val _columnIndexOfPermissions = getColumnIndexOrThrow(_stmt, "permissions")
                    val _columnIndexOfSubscribedForNotifications = getColumnIndexOrThrow(_stmt, "subscribedForNotifications")
                    val _columnIndexOfTeaserImageWideUrl = getColumnIndexOrThrow(_stmt, "teaserImageWideUrl")
                    val _columnIndexOfShowTeaserWithText = getColumnIndexOrThrow(_stmt, "showTeaserWithText")
                    // This is null when no row exists for the id, and otherwise holds the first
                    // row mapped to a WikiArticle.
                    val _result: WikiArticle?
                    if (_stmt.step()) {
                        // id and appId are again assumed non-null, as there is no isNull test
                        // before getText.
                        val _tmpId: String
                        _tmpId = _stmt.getText(_columnIndexOfId)
                        val _tmpAppId: String
                        _tmpAppId = _stmt.getText(_columnIndexOfAppId)
                        val _tmpSenderId: String?
                        if (_stmt.isNull(_columnIndexOfSenderId)) {
                            _tmpSenderId = null
                        } else {
                            _tmpSenderId = _stmt.getText(_columnIndexOfSenderId)
                        }
                        val _tmpAuthor: String?
                        if (_stmt.isNull(_columnIndexOfAuthor)) {
                            _tmpAuthor = null
                        } else {
                            _tmpAuthor = _stmt.getText(_columnIndexOfAuthor)
                        }
                        val _tmpAuthor_1: SenderItemResponse
                        // The author converter must again produce a non-null SenderItemResponse,
                        // including when it receives null.
                        _tmpAuthor_1 = dao.cache.toSenderItem(_tmpAuthor)
                        val _tmpTitle: String?
                        if (_stmt.isNull(_columnIndexOfTitle)) {
                            _tmpTitle = null
                        } else {
                            _tmpTitle = _stmt.getText(_columnIndexOfTitle)
                        }
                        val _tmpCreated: Long?
                        if (_stmt.isNull(_columnIndexOfCreated)) {
                            _tmpCreated = null
                        } else {
                            _tmpCreated = _stmt.getLong(_columnIndexOfCreated)
                        }
                        val _tmpModified: Long?
                        if (_stmt.isNull(_columnIndexOfModified)) {
                            _tmpModified = null
                        } else {
                            _tmpModified = _stmt.getLong(_columnIndexOfModified)
                        }
                        val _tmpDisplayName: String?
                        if (_stmt.isNull(_columnIndexOfDisplayName)) {
                            _tmpDisplayName = null
                        } else {
                            _tmpDisplayName = _stmt.getText(_columnIndexOfDisplayName)
                        }
                        val _tmpTypeName: String?
                        if (_stmt.isNull(_columnIndexOfTypeName)) {
                            _tmpTypeName = null
                        } else {
                            _tmpTypeName = _stmt.getText(_columnIndexOfTypeName)
                        }
                        val _tmpItemType: String?
                        if (_stmt.isNull(_columnIndexOfItemType)) {
                            _tmpItemType = null
                        } else {
                            _tmpItemType = _stmt.getText(_columnIndexOfItemType)
                        }
                        // parentPublic collapses to a plain Boolean: zero is false and anything
                        // else is true.
                        val _tmpParentPublic: Boolean
                        val _tmp: Int
                        _tmp = _stmt.getLong(_columnIndexOfParentPublic).toInt()
                        _tmpParentPublic = _tmp != 0
                        val _tmpSortOrder: Int?
                        if (_stmt.isNull(_columnIndexOfSortOrder)) {
                            _tmpSortOrder = null
                        } else {
                            // toInt keeps the low 32 bits of the stored value. A sortOrder of 5
                            // stays 5, and NULL stays null.
                            _tmpSortOrder = _stmt.getLong(_columnIndexOfSortOrder).toInt()
                        }
                        val _tmpWikiArticles: Int?
                        if (_stmt.isNull(_columnIndexOfWikiArticles)) {
                            _tmpWikiArticles = null
                        } else {
                            _tmpWikiArticles = _stmt.getLong(_columnIndexOfWikiArticles).toInt()
                        }
                        val _tmpParentId: String?
                        if (_stmt.isNull(_columnIndexOfParentId)) {
                            _tmpParentId = null
                        } else {
                            _tmpParentId = _stmt.getText(_columnIndexOfParentId)
                        }
                        val _tmpShareCount: Int
                        // shareCount and revisionNumber have no null state in this mapping.
                        _tmpShareCount = _stmt.getLong(_columnIndexOfShareCount).toInt()
                        val _tmpRevisionNumber: Int
                        _tmpRevisionNumber = _stmt.getLong(_columnIndexOfRevisionNumber).toInt()
                        val _tmpTranslations: String?
                        if (_stmt.isNull(_columnIndexOfTranslations)) {
                            _tmpTranslations = null
                        } else {
                            _tmpTranslations = _stmt.getText(_columnIndexOfTranslations)
                        }
                        val _tmpTranslations_1: List<WikiTranslation>
                        // The translation list converter must turn null into a list, because the
                        // declared type is non-null.
                        _tmpTranslations_1 = dao.cache.toTranslationList(_tmpTranslations)
                        val _tmpDefaultLanguage: String?
                        if (_stmt.isNull(_columnIndexOfDefaultLanguage)) {
                            _tmpDefaultLanguage = null
                        } else {
                            _tmpDefaultLanguage = _stmt.getText(_columnIndexOfDefaultLanguage)
                        }
                        val _tmpSubscriptionToken: String?
                        if (_stmt.isNull(_columnIndexOfSubscriptionToken)) {
                            _tmpSubscriptionToken = null
                        } else {
                            _tmpSubscriptionToken = _stmt.getText(_columnIndexOfSubscriptionToken)
                        }
                        val _tmpCommentCount: Int
                        // commentCount is narrowed to Int like the other counts.
                        _tmpCommentCount = _stmt.getLong(_columnIndexOfCommentCount).toInt()
                        val _tmpLikeCount: String?
                        if (_stmt.isNull(_columnIndexOfLikeCount)) {
                            _tmpLikeCount = null
                        } else {
                            _tmpLikeCount = _stmt.getText(_columnIndexOfLikeCount)
                        }
                        val _tmpLikeCount_1: LikeCountResponse?
                        _tmpLikeCount_1 = dao.cache.toLikeCountResponse(_tmpLikeCount)
                        val _tmpPermissions: String?
                        if (_stmt.isNull(_columnIndexOfPermissions)) {
                            _tmpPermissions = null
                        } else {
                            _tmpPermissions = _stmt.getText(_columnIndexOfPermissions)
                        }
                        val _tmpPermissions_1: PermissionsResponse?
                        _tmpPermissions_1 = dao.cache.toPermissionsResponse(_tmpPermissions)
                        val _tmpSubscribedForNotifications: Boolean
                        val _tmp_1: Int
                        _tmp_1 = _stmt.getLong(_columnIndexOfSubscribedForNotifications).toInt()
                        // Any nonzero stored value makes subscribedForNotifications true.
                        _tmpSubscribedForNotifications = _tmp_1 != 0
                        val _tmpTeaserImageWideUrl: String?
                        if (_stmt.isNull(_columnIndexOfTeaserImageWideUrl)) {
                            _tmpTeaserImageWideUrl = null
                        } else {
                            _tmpTeaserImageWideUrl = _stmt.getText(_columnIndexOfTeaserImageWideUrl)
                        }
                        val _tmpShowTeaserWithText: Boolean?
                        val _tmp_2: Int?
                        if (_stmt.isNull(_columnIndexOfShowTeaserWithText)) {
                            _tmp_2 = null
                        } else {
                            _tmp_2 = _stmt.getLong(_columnIndexOfShowTeaserWithText).toInt()
                        }
                        // A NULL showTeaserWithText stays null here, distinct from a stored 0,
                        // which gives false.
                        _tmpShowTeaserWithText = _tmp_2?.let { it != 0 }
                        // This is built with the same named arguments as the kind-0 branch, so the
                        // two kinds yield equal WikiArticle values for the same row.
                        _result = WikiArticle(
                            id = _tmpId,
                            appId = _tmpAppId,
                            senderId = _tmpSenderId,
                            author = _tmpAuthor_1,
                            title = _tmpTitle,
                            created = _tmpCreated,
                            modified = _tmpModified,
                            displayName = _tmpDisplayName,
                            typeName = _tmpTypeName,
                            itemType = _tmpItemType,
                            parentPublic = _tmpParentPublic,
                            sortOrder = _tmpSortOrder,
                            wikiArticles = _tmpWikiArticles,
                            parentId = _tmpParentId,
                            shareCount = _tmpShareCount,
                            revisionNumber = _tmpRevisionNumber,
                            translations = _tmpTranslations_1,
                            defaultLanguage = _tmpDefaultLanguage,
                            subscriptionToken = _tmpSubscriptionToken,
                            commentCount = _tmpCommentCount,
                            likeCount = _tmpLikeCount_1,
                            permissions = _tmpPermissions_1,
                            subscribedForNotifications = _tmpSubscribedForNotifications,
                            teaserImageWideUrl = _tmpTeaserImageWideUrl,
                            showTeaserWithText = _tmpShowTeaserWithText,
                        )
                    } else {
                        // An unknown id gives null here, as in kind 0.
                        _result = null
                    }
                    return _result
                } finally {
                    // Closing in finally frees the statement whether a row was mapped, absent, or
                    // an exception was thrown.
                    _stmt.close()
                }
            }
            else -> {
                // Any kind other than 0, 1 or 2, such as 7 or -1, lands here. It reads the same
                // column as kind 1 with lower-case spelling, so the result matches a kind-1
                // lookup.
                val _stmt = connection.prepare("SELECT likeCount FROM wiki_articles WHERE id = ?")
                try {
                    // The id binds to placeholder 1, as in every other branch.
                    _stmt.bindText(1, id)
                    val _result: LikeCountResponse?
                    if (_stmt.step()) {
                        // A NULL like-count column is passed to the converter as null instead of
                        // being read as text.
                        val _tmp: String?
                        if (_stmt.isNull(0)) {
                            _tmp = null
                        } else {
                            _tmp = _stmt.getText(0)
                        }
                        // The converter decides the returned LikeCountResponse, including what a
                        // null input becomes.
                        _result = dao.cache.toLikeCountResponse(_tmp)
                    } else {
                        // No row for the id leaves the result null.
                        _result = null
                    }
                    return _result
                } finally {
                    // The statement is closed whether the lookup succeeded, found nothing, or the
                    // converter threw.
                    _stmt.close()
                }
            }
        }
    }
}
