/*
 * Holds the field-injected API, in-memory database, error handler and translations references. Its
 * one load fetches page 0 of an article's comments and hands their content to the memory sync
 * DAO's replaceComments. When the response has no body, an empty list is passed instead.
 */
package app.comments

import app.content.TranslationsRepository
import app.data.NewsItem
import app.errors.ErrorHandler
import com.quaranix.messenger.android.io.api.CoyoApiInterface
import com.quaranix.messenger.android.io.model.receive.TargetTypeEnum
import com.quaranix.messenger.android.io.persistence.CoyoMemoryDatabase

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
}
