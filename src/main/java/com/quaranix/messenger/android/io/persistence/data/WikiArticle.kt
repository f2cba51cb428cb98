package com.quaranix.messenger.android.io.persistence.data

import app.model.response.PermissionsResponse
import com.quaranix.messenger.android.io.model.receive.LikeCountResponse
import com.quaranix.messenger.android.io.model.receive.SenderItemResponse
import com.quaranix.messenger.android.io.model.receive.WikiArticleTranslationResponse
import kotlinx.serialization.Serializable

/** A wiki article (table wiki_articles); wikiArticles is the count of its sub-articles. */
@Serializable
data class WikiArticle(
    val id: String,
    val appId: String,
    val senderId: String?,
    val author: SenderItemResponse,
    val title: String?,
    val created: Long?,
    val modified: Long?,
    val displayName: String?,
    val typeName: String?,
    val itemType: String?,
    val parentPublic: Boolean,
    val sortOrder: Int?,
    val wikiArticles: Int?,
    val parentId: String?,
    val shareCount: Int,
    val revisionNumber: Int,
    val translations: List<WikiArticleTranslationResponse>,
    val defaultLanguage: String?,
    val subscriptionToken: String?,
    val commentCount: Int,
    val likeCount: LikeCountResponse?,
    val permissions: PermissionsResponse?,
    val subscribedForNotifications: Boolean,
    val teaserImageWideUrl: String?,
    val showTeaserWithText: Boolean?,
)
