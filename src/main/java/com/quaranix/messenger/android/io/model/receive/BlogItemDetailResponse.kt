/*
 * Decoded article detail that toNewsItem turns into a NewsItem row. The @Transient properties are
 * neither decoded nor encoded, and toNewsItem copies them as they stand. toNewsItem also marks the
 * row published, and when publishDate is null it uses created instead: created 1000 with no
 * publishDate gives publishDate 1000. It leaves out the teaser image, the sender name and the
 * comment count.
 */
package com.quaranix.messenger.android.io.model.receive

import app.data.NewsItem
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

/**
 * One blog article with its details; the translatable flags are set by BlogRepository from the
 * translation status, not read from the server.
 */
@Serializable
data class BlogItemDetailResponse(
    val id: String,
    val appId: String? = null,
    val senderId: String? = null,
    val authorId: String? = null,
    val author: SenderItemResponse? = null,
    val title: String? = null,
    val teaserText: String? = null,
    val created: Long = 0L,
    val modified: Long = 0L,
    val publishDate: Long? = null,
    val language: String? = null,
) {
    /**
     * These three flags stay false until they are set after decoding; toNewsItem copies each one
     * into the matching is…Translatable field of the row.
     */
    @Transient
    var contentTranslatable: Boolean = false

    @Transient
    var teaserTranslatable: Boolean = false

    @Transient
    var titleTranslatable: Boolean = false

    /** The languages the article's podcast is offered in, loaded apart from the article. */
    @Transient
    var podcastLanguages: List<PodcastLanguagesResponse>? = null

    /** The article as a stored row, of the personal feed ([personalFeedItem]) or of its app, with its translatable flags. */
    fun toNewsItem(personalFeedItem: Boolean) = NewsItem(
        id = id, appId = appId, senderId = senderId, title = title, teaserText = teaserText, created = created,
        publishDate = publishDate ?: created, author = author, published = true, personalFeedItem = personalFeedItem,
        usedLanguage = language, isContentTranslatable = contentTranslatable, isTitleTranslatable = titleTranslatable,
        isTeaserTranslatable = teaserTranslatable, podcastLanguages = podcastLanguages,
    )
}
