package com.quaranix.messenger.android.io.model.receive

import kotlinx.serialization.Serializable

/**
 * A wiki article as the server lists it; its like count is fetched apart and set afterwards.
 */
@Serializable
data class WikiArticleResponse(
    val id: String,
    val appId: String = "",
    val senderId: String? = null,
    val author: SenderItemResponse? = null,
    val title: String? = null,
    val typeName: String? = null,
    val created: Long? = null,
    val modified: Long? = null,
    val parentId: String? = null,
    val sortOrder: Int? = null,
    /** The number of its sub-articles. */
    val wikiArticles: Int? = null,
    val commentCount: Int = 0,
    val permissions: app.model.response.PermissionsResponse? = null,
    /** The article's text (as the search's wiki hits carry it); the article table keeps none. */
    val textContent: String? = null,
) {
    /** Like count of the article, filled in from the likes or reactions reply. */
    var likeCountResponse: LikeCountResponse? = null
}
