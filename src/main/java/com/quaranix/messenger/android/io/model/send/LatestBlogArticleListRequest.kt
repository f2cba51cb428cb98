package com.quaranix.messenger.android.io.model.send

import kotlinx.serialization.Serializable

/**
 * The latest blog articles to list: from which data sources (empty for all), how many, in which
 * scope, shuffled or newest first, optionally limited to senders and apps.
 */
@Serializable
data class LatestBlogArticleListRequest(
    val dataSources: List<String>,
    val limit: Int,
    val scope: String,
    val shuffle: Boolean,
    val senderIds: List<String>?,
    val appIds: List<String>?,
)
