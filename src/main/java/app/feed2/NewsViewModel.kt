/*
 * Holds the state of the article screen. The article id comes from the "newsItem" saved-state
 * entry, and mergedItems switches to the repository's article source for that id. The article,
 * visible items, empty, loading and error states all derive from mergedItems, partly through a
 * FeedMediator. Reaction sends run in the class's own scope, built from the injected context and a
 * SupervisorJob. A separate viewModelScope loop raises a reload request every minute, and
 * onCleared cancels both while leaving the own scope usable again.
 */
package app.feed2

import app.actions.BaseViewModel
import app.actions.FeatureAccess
import app.content.AnalyticsRepository
import app.content.LikeRepository
import app.content.Resource
import app.content.TranslationsRepository
import app.continuation.SessionStore
import app.camera.MixpanelManager
import app.camera.ViewUtils
import app.data.FeedSettings
import app.data.NewsItem
import app.di.MediaPlaybackConnection
import app.feed.BlogRepository
import app.feed.AppRepository as LanguageRepository
import app.feed.PageRepository
import app.persistence.dao.ContactDao
import app.persistence.dao.LikeCountDao
import app.reactions3.AppRepository
import app.reactions3.JitTranslationRepository
import app.reactions3.ReactionManager
import app.errors.ErrorHandler
import repository.CommunityRepository
import app.disposables.DisposableBag
import app.comments.CommentableRepository
import app.comments.CommentsInteractor
import timber.log.Timber
import com.quaranix.messenger.android.R
import com.quaranix.messenger.android.io.model.receive.TargetTypeEnum
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.map
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class NewsViewModel(
    val newsRepository: BlogRepository,
    val analyticsEventRepository: AnalyticsRepository,
    private val pageRepository: PageRepository,
    val featureManager: FeatureAccess,
    val viewModelErrorHandler: ErrorHandler,
    contactDao: ContactDao,
    val sharedPrefsStorage: SessionStore,
    private val coroutineCtx: CoroutineContext,
    val likesRepository: LikeRepository,
    val commentsInteractor: CommentsInteractor,
    val newsDao: LikeCountDao,
    val mixpanelManager: MixpanelManager,
    val commentableRepository: CommentableRepository,
    private val appsRepository: LanguageRepository,
    private val communityRepository: CommunityRepository,
    private val translationsRepository: TranslationsRepository,
    val widgetRepository: AppRepository,
    val jitTranslationRepository: JitTranslationRepository,
    val socialReactionsRepository: ReactionManager,
    val mediaPlaybackServiceStarter: MediaPlaybackConnection,
    savedStateHandle: SavedStateHandle
) : BaseViewModel(translationsRepository), CoroutineScope {

    /**
     * Read once at construction from the "loadPerApp" saved-state key, then passed to every
     * article request below.
     */
    val loadPerApp = ViewUtils.orFalse(savedStateHandle["loadPerApp"])

    private var loadPerAppState: Boolean? = false

    private var viewModelJob = SupervisorJob()
    private var searchQuery: String? = null
    /**
     * The getter reads viewModelJob on each access, so launches made after onCleared swaps the job
     * use the fresh one. Because it is a SupervisorJob, one failed child does not cancel its
     * siblings.
     */
    override val coroutineContext: CoroutineContext
        get() = coroutineCtx + viewModelJob
    private var feedJob: Job? = null
    private val requestTracker = DisposableBag(0)

    val isLoading: MutableLiveData<Boolean> = MutableLiveData(false)
    val searchText: MutableLiveData<String> = MutableLiveData("")

    private val itemsLiveData: MutableLiveData<Resource<List<NewsItem>>> = MutableLiveData()
    private val errorLiveData: MutableLiveData<Throwable> = MutableLiveData()
    val refreshEvents: MediatorLiveData<Event<Any>> = MediatorLiveData()
    val selectedItemLiveData: MutableLiveData<Event<BlogEntry>> = MutableLiveData()

    val stateLiveData = MutableLiveData<PodcastUiModel>(PodcastUiModel("", "", ""))
    val stateSource: LiveData<PodcastUiModel> = stateLiveData

    // The article screen's launch extra (Navigator.openNewsItem) names the shown article.
    private val rawItemsLiveData = MutableLiveData<String>().apply { savedStateHandle.get<NewsItem>("newsItem")?.let { value = it.id } }
    /**
     * distinctUntilChanged skips a new request when the same id is set again, and switchMap drops
     * the previous article source whenever the id changes.
     */
    val mergedItems: LiveData<Resource<NewsItem>> =
        rawItemsLiveData.distinctUntilChanged().switchMap { articleId -> newsRepository.getArticle(articleId, loadPerApp) }
    /** The shown article once loaded, and its feed's settings: FeedMediator follows both. */
    val newsItemLive: LiveData<NewsItem> = MediatorLiveData<NewsItem>().apply { addSource(mergedItems) { res -> res.data?.let { value = it } } }
    val feedSettingsLive = MutableLiveData<FeedSettings>()
    private val feedMediator = FeedMediator(this)
    val visibleItems = mergedItems.switchMap { res -> feedMediator.itemsFor(res) }
    /**
     * True whenever the current resource has no data, whatever the reason.
     */
    val emptyState = mergedItems.distinctUntilChanged().map { res -> res.data == null }
    val loadingState = mergedItems.distinctUntilChanged().switchMap { res -> feedMediator.loadingFor(res) }
    val errorState = mergedItems.distinctUntilChanged().map { res -> res.message }
    val reloadingLiveData = MutableLiveData<Boolean>(false)

    private var pollJob: Job? = null

    private val hasTranslations = sharedPrefsStorage.hasTranslations()

    val flagsLiveData = MutableLiveData<ScopedComponent>(ScopedComponent(false, false))

    val lifecycleLauncher = translatedString(R.string.analytics_event_news)


    val attachmentLiveData: MutableLiveData<Attachment> = MutableLiveData()

    val refreshLiveData: MediatorLiveData<Resource<List<NewsItem>>> = MediatorLiveData()


    /**
     * Runs on viewModelScope rather than this class's scope, so cancelling viewModelJob leaves it
     * running; onCleared cancels it by name.
     */
    init {  pollJob = viewModelScope.launch {
        reloadLoop()
    }
    }


    suspend fun fetchNews(): Any? {
        // Returns null until an article has loaded. After that it asks for a fallback language
        // from the article's title and teaser, the stored content language and the language keys
        // of its translations.
        mergedItems.value?.data ?: return null

        val currentNewsItem = mergedItems.value?.data
        val title = currentNewsItem?.title ?: ""
        val details = currentNewsItem?.teaserText ?: ""
        val language = sharedPrefsStorage.getContentLanguage()
        val translations = currentNewsItem?.translations?.map { it.languageKey } ?: emptyList()
        return appsRepository.resolveFallbackLanguage(title, details, language, translations, false)
    }

    // Every minute, requests a reload unless a load is already running.
    suspend fun reloadLoop() {
        // The loop never ends by itself, but delay is cancellable, so cancelling pollJob stops it.
        // A null isLoading would also skip the request, and reloadingLiveData is only ever set to
        // true here.
        while (true) {
            delay(60_000L)
            if (isLoading.value == false) {
                reloadingLiveData.value = true
                Timber.d("RELOADING...")
            }
        }
    }

    /**
     * Cancels the feed and poll jobs, then cancels viewModelJob and swaps in a fresh
     * SupervisorJob, and last clears the tracked requests.
     */
    override fun onCleared() {
        feedJob?.cancel()
        feedJob = null
        pollJob?.cancel()
        pollJob = null
        viewModelJob.cancel()
        viewModelJob = SupervisorJob()
        requestTracker.clear()
    }

    fun submitItem(
        targetType: TargetTypeEnum,
        targetId: String,
        senderId: String,
        retry: Boolean,
        reactionType: String?,
        item: NewsItem
    ) {
        // Runs in this class's scope, so onCleared cancels a send that has not finished. A null
        // reactionType is sent as an empty string, and senderId goes in as contentId.
        launch {
            SendReactionJob(
                repository = this@NewsViewModel,
                likeData = item,
                reactionType = reactionType.orEmpty(),
                targetType = targetType,
                targetId = targetId,
                contentId = senderId,
                retry = retry
            ).run()
        }
    }

    /** The article screen (BaseMessageLoader): its header shows, comments open only on request, the header's subtitle flag. */
    val showHeader = true
    var shouldOpenComments: Boolean? = null
    val headerState = MutableLiveData<Boolean?>()

    /** The listen button's loading (the article's audio being fetched) beside the article's own. */
    val podcastLoading = MutableLiveData(false)

    /**
     * isLoading also gates the minute reload in reloadLoop.
     */
    fun setLoading(loading: Boolean, podcast: Boolean) {
        isLoading.value = loading
        podcastLoading.value = podcast
    }

    fun updateFlags(items: Boolean, search: Boolean) {
        val currentFlags = flagsLiveData.value
        // Replaces the whole ScopedComponent, so none of the previous flags carry over.
        flagsLiveData.value = ScopedComponent(items, search)
    }
}
