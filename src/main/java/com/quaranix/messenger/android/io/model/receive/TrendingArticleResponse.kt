package com.quaranix.messenger.android.io.model.receive

import kotlinx.serialization.Serializable

/**
 * One of the trending blog articles (the dashboard's trending articles): its id and title, and the
 * sender and blog app that published it.
 */
@Serializable
data class TrendingArticleResponse(
    val id: String,
    val title: String? = null,
    val senderId: String? = null,
    val appId: String? = null,
)
