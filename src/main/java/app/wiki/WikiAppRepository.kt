package app.wiki

import androidx.lifecycle.asLiveData
import androidx.paging.PagedList
import com.quaranix.messenger.android.io.api.CoyoApiInterface
import com.quaranix.messenger.android.io.model.receive.TargetTypeEnum
import com.quaranix.messenger.android.io.persistence.CoyoMemoryDatabase
import app.comments.CommentsInteractor
import app.actions.FeatureAccess
import app.errors.ErrorHandler
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.withContext
import mappers.toWikiArticle
import kotlinx.serialization.json.Json
import app.feed.BaseRepository
import app.continuation.SessionStore

class WikiAppRepository(
    val apiInterface: CoyoApiInterface,
    database: CoyoMemoryDatabase,
    val sharedPrefsStorage: SessionStore,
    private val commentsInteractor: CommentsInteractor,
    private val coroutineCtx: CoroutineContext,
    errorHandler: ErrorHandler,
    val featureManager: FeatureAccess,
    private val jsonParser: Json
) : BaseRepository(errorHandler), CoroutineScope {

    /**
     * Each read builds a fresh Job, so launches on this scope share no parent and cannot be
     * cancelled together.
     */
    override val coroutineContext: CoroutineContext
        get() = coroutineCtx + Job()

    var loading = false
    /** Set once the unpaged article list has been loaded in full. */
    var isFullyLoaded = false
    val searchQuery = MutableStateFlow("")
    val lastQuery = MutableStateFlow("")

    internal val wikiDao = database.getMemoryWikiArticleDao()
    private val commentDao = database.getMemoryCommentDao()
    private val likeDao = database.getMemoryLikeDao()
    private val appsDao = database.getMemoryEntityDao()
    /**
     * Ten items per page with placeholders off, so unloaded rows are not shown as null entries.
     */
    val pagingConfig = PagedList.Config.Builder().setEnablePlaceholders(false).setPageSize(10).build()

    /** The stored article [id], as it changes. */
    fun wikiArticle(id: String) = wikiDao.observeWikiArticles(id).asLiveData(coroutineContext)

    /** The text of each article read from the server, by id (the article table keeps none). */
    private val articleTexts = MutableStateFlow(emptyMap<String, String?>())

    /**
     * Reads the article [id] of the wiki app [appId] of [senderId] from the server and stores it
     * with its text; a failure goes to the error handler.
     */
    suspend fun fetchWikiArticle(senderId: String, appId: String, id: String) = withContext(coroutineCtx) {
        try {
            val article = apiInterface.getWikiArticle(senderId, appId, id, "comment,like,delete").body() ?: return@withContext
            wikiDao.insert(listOf(article.toWikiArticle())) // stored or updated (the single insert leaves a stored row as it is)
            articleTexts.value += id to article.textContent
        } catch (ex: Exception) {
            if (ex is CancellationException) throw ex
            errorHandler.handle(ex)
        }
    }

    /**
     * The stored app [appId] of [senderId] with the stored article [articleId] ([wikiId] names the
     * same article), as either changes. An active app counts as released, any other as unpublished;
     * the app's title is its display name (no description is stored); the article's summary is its
     * text, once [fetchWikiArticle] has read it.
     */
    fun wikiAppData(wikiId: String, articleId: String, senderId: String, appId: String): Flow<WikiAppData> =
        combine(appsDao.observeApp(appId, senderId), wikiDao.observeWikiArticles(articleId), articleTexts) { app, article, texts ->
            WikiAppData(WikiAppAndArticle(
                app?.let { WikiApp(if (it.active) WikiAppStatus.RELEASED else WikiAppStatus.UNPUBLISHED, it.displayName, null) },
                article?.let { WikiSummary(it.title, texts[articleId]) }
            ))
        }

    suspend fun refreshWikiArticleCount(targetType: TargetTypeEnum, containerId: String, wikiId: String) {
        try {
            val response = commentsInteractor.loadComments(targetType, containerId, listOf(wikiId))
            // Only the entry whose key equals the requested id is written; a null body or missing
            // entry leaves the stored count unchanged.
            response.body()?.entries?.forEach {
                if (it.key == wikiId) {
                    wikiDao.updateWikiArticleCount(it.value.totalElements, wikiId)
                }
            }
        } catch (ex: Exception) {
            // Any failure is handed to the error handler and not rethrown, so callers cannot tell
            // it failed.
            errorHandler.handle(ex)
        }
    }
}
