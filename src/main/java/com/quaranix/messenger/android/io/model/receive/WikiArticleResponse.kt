package com.quaranix.messenger.android.io.model.receive

import kotlinx.serialization.Serializable

/**
 * A wiki article as the server lists it; its like count is fetched apart and set afterwards.
 */
@Serializable
data class WikiArticleResponse(
    val id: String
) {
    /** Like count of the article, filled in from the likes or reactions reply. */
    var likeCountResponse: LikeCountResponse? = null
}
