package app.data

import app.model.response.PermissionsResponse
import com.quaranix.messenger.android.io.model.receive.BlogArticleTranslationResponse
import com.quaranix.messenger.android.io.model.receive.LikeCountResponse
import com.quaranix.messenger.android.io.model.receive.PodcastLanguagesResponse
import com.quaranix.messenger.android.io.model.receive.SenderItemResponse
import com.quaranix.messenger.android.io.persistence.data.NewsOriginalAuthor

/**
 * A news (blog) article (table news), keyed by id and personalFeedItem; screens receive it as an
 * intent extra.
 */
data class NewsItem(
    val id: String,
    val appId: String? = null,
    val senderId: String? = null,
    val title: String? = null,
    val teaserText: String? = null,
    val teaserImageUrl: String? = null,
    val teaserImageWideUrl: String? = null,
    val showTeaserWithText: Boolean? = null,
    val senderName: String? = null,
    val senderType: String? = null,
    val typeName: String? = null,
    val created: Long? = null,
    val updated: Long? = null,
    val publishDate: Long? = null,
    val author: SenderItemResponse? = null,
    val originalAuthor: NewsOriginalAuthor? = null,
    val senderAvatarImageUrl: String? = null,
    val isPublishAsAuthor: Boolean = false,
    val translations: List<BlogArticleTranslationResponse>? = null,
    val defaultLanguage: String? = null,
    val published: Boolean = false,
    val commentsEnabled: Boolean? = null,
    val commentsFrozen: Boolean? = null,
    val permissions: PermissionsResponse? = null,
    val likeCountResponse: LikeCountResponse? = null,
    val commentCount: Int = 0,
    val subscriptionToken: String? = null,
    val personalFeedItem: Boolean = false,
    val subscribedForNotifications: Boolean = false,
    val usedLanguage: String? = null,
    val isContentTranslatable: Boolean = false,
    val isTitleTranslatable: Boolean = false,
    val isTeaserTranslatable: Boolean = false,
    val isTranslationDisplayed: Boolean = false,
    val translatedTitle: String? = null,
    val translatedTeaserText: String? = null,
    val teaserImageWideFileId: String? = null,
    val teaserImageWideSenderId: String? = null,
    val podcastLanguages: List<PodcastLanguagesResponse>? = null,
) : java.io.Serializable
