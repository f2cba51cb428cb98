package app.feed

import app.actions.FeatureAccess
import app.comments.CommentableRepository
import app.errors.ErrorHandler
import app.persistence.dao.AttachmentDao
import app.persistence.dao.LikeCountDao
import app.reactions3.AppRepository
import app.reactions3.JitTranslationRepository
import app.continuation.SessionStore
import com.quaranix.messenger.android.io.api.CoyoApiInterface
import com.quaranix.messenger.android.io.model.receive.BlogItemDetailResponse
import com.quaranix.messenger.android.io.model.send.LatestBlogArticleListRequest
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.map
import androidx.lifecycle.asLiveData
import app.data.NewsItem

class BlogRepository(
    val api: CoyoApiInterface,
    errorHandler: ErrorHandler,
    private val sharedPrefsStorage: SessionStore,
    @JvmField val newsDao: LikeCountDao,
    private val commentDao: AttachmentDao,
    val commentableRepository: CommentableRepository,
    private val coroutineCtx: CoroutineContext,
    private val jitTranslationRepository: JitTranslationRepository,
    private val featureManager: FeatureAccess,
    private val widgetRepository: AppRepository) : BaseRepository(errorHandler), CoroutineScope {

    override val coroutineContext: CoroutineContext
        get() = coroutineCtx + SupervisorJob()

    private val blogSortOrder = "publishDate,desc"

    suspend fun applyBlogTranslations(blog: BlogItemDetailResponse) {
        if (!featureManager.isBlogArticleJitTranslationEnabled()) return

        val translationResponse = jitTranslationRepository.fetchTranslations(
                translationType = "BLOG_ARTICLE",
                ids = listOf(blog.id)
        )

        translationResponse[blog.id]?.languageMappings?.forEach { (key, languageMapping) ->
            if (languageMapping.language != sharedPrefsStorage.getContentLanguage()
                    && sharedPrefsStorage.activeLanguages.contains(languageMapping.language)) {
                when {
                    // Keys are compared in lowercase; content must match exactly, while teaser and
                    // title keys only need the prefix, so suffixed variants also mark those
                    // fields.
                    key == "HTML_CONTENT".lowercase() -> blog.contentTranslatable = true
                    key.startsWith("TEASER".lowercase()) -> blog.teaserTranslatable = true
                    key.startsWith("TITLE".lowercase()) -> blog.titleTranslatable = true
                }
            }
        }
    }

    suspend fun syncWidgetTranslations(articleId: String?, objectId: String, isTranslatable: Boolean) {
        if (!featureManager.isBlogArticleJitTranslationEnabled()) return

        // Get translation info for each widget block
        val widgets = widgetRepository.getWidgets(objectId, articleId)
        val translationStatusList = jitTranslationRepository.fetchTranslations(
                translationType = "WIDGET",
                ids = widgets.map { it.id }
        )

        for(widget in widgets) {
            // Widgets with no entry in the translation response are skipped.
            val translations = translationStatusList[widget.id] ?: continue
            translations.languageMappings?.forEach { (key, languageMapping) ->
                if (languageMapping.language != sharedPrefsStorage.getContentLanguage()
                        && sharedPrefsStorage.activeLanguages.contains(languageMapping.language)) {
                    // Any widget with translatable HTML content marks the whole article, so the
                    // flag is written once per matching widget and requires a non-null article id.
                    if (key == "HTML_CONTENT".lowercase() && articleId != null) {
                        newsDao.setTranslatable(articleId, isTranslatable)
                    }
                }
            }
        }
    }

    /**
     * Returns null on an unsuccessful response but an empty list when the call throws.
     */
    suspend fun fetchLatestBlogArticles() = try {
        // Asks for up to 25 shuffled articles from all data sources, so order varies between
        // calls.
        api.getLatestBlogArticles(LatestBlogArticleListRequest(dataSources = emptyList(), limit = 25, scope = "ALL", shuffle = true, null, null))
                .takeIf { it.isSuccessful }?.body()
    } catch (e: Exception) {
        errorHandler.handle(e)
        emptyList()
    }

    suspend fun fetchTrendingArticles() = try {
        // Up to 20 articles ranked by score over the last 30 days.
        api.getTrendingArticles(orderBy = "score", limit = 20, days = 30)
                .takeIf { it.isSuccessful }?.body()
    } catch (e: Exception) {
        errorHandler.handle(e)
        emptyList()
    }

    private val popularitySortOrder = "like,comment"

    /** The stored articles of a news list: an app's ([loadPerApp], [appId]) or the personal feed's. */
    /** The stored blog article of this id, of an app's news list ([loadPerApp]) or home's, updated whenever the news table changes. */
    fun getBlogData(id: String, senderId: String?, appId: String?, loadPerApp: Boolean = false): kotlinx.coroutines.flow.Flow<NewsItem?> =
        newsDao.observeNews(id, loadPerApp).map { it as NewsItem? }

    /** The stored blog article of this id as a resource, updated whenever the news table changes. */
    fun getArticle(id: String, loadPerApp: Boolean): androidx.lifecycle.LiveData<app.content.Resource<NewsItem>> =
        getBlogData(id, null, null, loadPerApp).map<NewsItem?, app.content.Resource<NewsItem>> { app.content.SuccessState(it) }.asLiveData()

    fun getNewsDataSource(loadPerApp: Boolean, appId: String) = newsDao.newsDataSource(loadPerApp, appId)

    /** Removes the stored articles of a news list, before it loads again from its start. */
    suspend fun clearNews(loadPerApp: Boolean, appId: String) = withContext(coroutineCtx) { newsDao.clearNews(loadPerApp, appId) }

    /** How many articles of a news list are stored, which is where its next page starts. */
    suspend fun getNewsDisplayCount(loadPerApp: Boolean, appId: String) = withContext(coroutineCtx) { newsDao.countNews(loadPerApp, appId) }

    /**
     * Loads the page of a news list that starts at [offset] and stores its articles; the list's
     * sender name and avatar fill in what an article leaves out. A failed call goes to the error
     * handler and stores nothing.
     */
    suspend fun loadNews(loadPerApp: Boolean, senderId: String, appId: String, offset: Int, senderName: String, senderAvatar: String) {
        try {
            val response = api.getBlogArticles(senderId.takeIf { loadPerApp }, appId.takeIf { loadPerApp }, offset, NEWS_PAGE_SIZE)
            val articles = response.takeIf { it.isSuccessful }?.body()?.content ?: return
            withContext(coroutineCtx) {
                newsDao.insertAllAndReturnIds(articles.map { it.toNewsItem(loadPerApp, senderName, senderAvatar) })
            }
        } catch (e: Exception) {
            errorHandler.handle(e)
        }
    }

    companion object {
        /** Articles asked for at a time. */
        private const val NEWS_PAGE_SIZE = 12

        /** Sets the article's translatable flags from its translation status and hands it back. */
        @JvmStatic
        suspend fun completeBlogDetail(repository: BlogRepository, detail: BlogItemDetailResponse?): BlogItemDetailResponse? =
            detail?.also { repository.applyBlogTranslations(it) }
    }
}
