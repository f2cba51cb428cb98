package app.comments

import app.content.TranslationsRepository
import app.data.NewsItem
import app.errors.ErrorHandler
import com.quaranix.messenger.android.io.api.CoyoApiInterface
import com.quaranix.messenger.android.io.model.receive.TargetTypeEnum
import com.quaranix.messenger.android.io.persistence.CoyoMemoryDatabase
import com.quaranix.messenger.android.io.persistence.data.WikiArticle
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import mappers.toWikiArticle

/**
 * Store of the translated commentable items; the app component sets its dependencies.
 */
class CommentableRepository {
    lateinit var coyoApi: CoyoApiInterface
    lateinit var memoryDatabase: CoyoMemoryDatabase
    lateinit var errorHandler: ErrorHandler
    lateinit var translationsRepository: TranslationsRepository

    /** Stores the first page of the comments on [item], a blog article, in the comment table (FeedMediator's load of a shown article). */
    suspend fun loadCommentable(item: NewsItem) =
        memoryDatabase.getMemorySyncDao().replaceComments(coyoApi.getComments(item.id, TargetTypeEnum.BLOG_ARTICLE.value, 0).body()?.content.orEmpty())

    /** Reads [article] again from the server (the articles beside it) and stores it, so the wiki screen shows its latest state. */
    suspend fun updateArticle(article: WikiArticle) = withContext(Dispatchers.IO) {
        val fresh = coyoApi.getWikiArticles(article.senderId ?: "", article.appId, article.parentId, "comment,like,delete").execute().body()
            ?.firstOrNull { it.id == article.id } ?: return@withContext
        memoryDatabase.getMemoryWikiArticleDao().insert(fresh.toWikiArticle())
    }
}
