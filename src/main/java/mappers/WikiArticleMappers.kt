package mappers

import com.quaranix.messenger.android.io.model.receive.SenderItemResponse
import com.quaranix.messenger.android.io.model.receive.WikiArticleResponse
import com.quaranix.messenger.android.io.persistence.data.WikiArticle

/** The row the wiki article table stores for an article the server listed. */
fun WikiArticleResponse.toWikiArticle(): WikiArticle = WikiArticle(
    id = id,
    appId = appId,
    senderId = senderId,
    author = author ?: SenderItemResponse(senderId.orEmpty()),
    title = title,
    created = created,
    modified = modified,
    displayName = title,
    typeName = typeName,
    itemType = null,
    parentPublic = true,
    sortOrder = sortOrder,
    wikiArticles = wikiArticles,
    parentId = parentId,
    shareCount = 0,
    revisionNumber = 0,
    translations = emptyList(),
    defaultLanguage = null,
    subscriptionToken = null,
    commentCount = commentCount,
    likeCount = likeCountResponse,
    permissions = permissions,
    subscribedForNotifications = false,
    teaserImageWideUrl = null,
    showTeaserWithText = null,
)
