package app.data

import kotlinx.serialization.Serializable

/**
 * The article a saved bookmark refers to (a JSON column of table bookmarkItems): a blog or wiki
 * article, with the app and sender (page or workspace) that hold it.
 */
@Serializable
class ArticleReference(
    val id: String? = null,
    val appId: String? = null,
    val senderId: String? = null,
    val senderType: String? = null,
    val title: String? = null,
)
