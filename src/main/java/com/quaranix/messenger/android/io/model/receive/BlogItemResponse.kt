package com.quaranix.messenger.android.io.model.receive

import app.data.NewsItem
import kotlinx.serialization.Serializable

/** One blog article of a news list, as the server lists it. */
@Serializable
data class BlogItemResponse(
    val id: String,
    val appId: String? = null,
    val senderId: String? = null,
    val senderName: String? = null,
    val title: String? = null,
    val teaserText: String? = null,
    val teaserImageUrl: String? = null,
    val author: SenderItemResponse? = null,
    val created: Long? = null,
    val publishDate: Long? = null,
    val commentCount: Int = 0,
) {
    /**
     * The article as a stored row of a news list: of the personal feed ([personalFeedItem]) or of
     * an app; the list's sender name and avatar fill in what the article leaves out.
     */
    fun toNewsItem(personalFeedItem: Boolean, senderName: String?, senderAvatar: String?) = NewsItem(
        id = id, appId = appId, senderId = senderId, title = title, teaserText = teaserText,
        teaserImageUrl = teaserImageUrl, senderName = this.senderName ?: senderName, created = created,
        publishDate = publishDate ?: created, author = author, senderAvatarImageUrl = senderAvatar,
        published = true, commentCount = commentCount, personalFeedItem = personalFeedItem,
    )
}
