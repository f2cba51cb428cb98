package app.data

/** A latest blog article of a widget (table latest_blog_article), keyed by widgetId and articleId. */
data class ArticleModel(
    val articleId: String,
    val widgetId: String,
    val title: String,
    val senderName: String,
    val publishDate: Long?,
    val published: Long?,
    val created: Long?,
    val modified: Long?,
    val teaserImageWideFileId: String?,
    val teaserImageWideSenderId: String?,
    val appDisplayName: String?,
    val articleTarget: ArticleTarget?,
    val appTarget: ArticleTarget?,
    val senderTarget: ArticleTarget?,
    val teaserText: String?,
)
