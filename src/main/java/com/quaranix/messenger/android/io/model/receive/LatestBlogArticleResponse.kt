package com.quaranix.messenger.android.io.model.receive

import kotlinx.serialization.Serializable

/**
 * One of the latest blog articles (the dashboard's recent content): its id and title, and the
 * sender and blog app that published it.
 */
@Serializable
data class LatestBlogArticleResponse(
    val id: String,
    val title: String? = null,
    val senderId: String? = null,
    val appId: String? = null,
)
