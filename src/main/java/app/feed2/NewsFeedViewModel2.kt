package app.feed2

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.paging.LivePagedListBuilder
import app.actions.BaseViewModel
import app.errors.ErrorHandler
import app.content.LikeRepository
import app.content.TranslationsRepository
import app.disposables.DisposableBag
import app.feed.BlogRepository
import app.feed.PageRepository
import app.list.ListItem
import app.news.NewsListItem
import app.paging.NewsBoundaryCallback
import app.util.orFalse
import com.quaranix.messenger.android.R
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

class NewsFeedViewModel2 constructor(
    val newsRepository: BlogRepository,
    val pageRepository: PageRepository,
    val viewModelErrorHandler: ErrorHandler,
    private val coroutineCtx: CoroutineContext,
    likesRepository: LikeRepository,
    translationsRepository: TranslationsRepository,
    savedStateHandle: SavedStateHandle
) : BaseViewModel(translationsRepository), CoroutineScope {

    /**
     * Missing arguments become false or empty strings, so loading never sees null.
     */
    val loadPerApp: Boolean = savedStateHandle.get<Boolean>("loadPerApp").orFalse()
    val senderId: String = savedStateHandle.get<String>("senderId") ?: ""
    val appId: String = savedStateHandle.get<String>("appId") ?: ""
    val senderName: String = savedStateHandle.get<String>("senderName") ?: ""
    val senderAvatar: String = savedStateHandle.get<String>("senderAvatar") ?: ""

    var viewModelJob: CompletableJob = Job()

    private val disposables = DisposableBag()

    val isLoading = MutableLiveData<Boolean>()
    /** An error to show in the host screen; a null one is passed over. */
    val errorMessage = MutableLiveData<String?>()
    /** A note to show in the host screen. */
    val infoMessage = MutableLiveData<String?>()
    /** Messages shown as toasts when the host can't show [errorMessage]. */
    val messages = MutableLiveData<String>()
    /** A path on the company server to open in the browser (it begins with a slash). */
    val openPath = MutableLiveData<String?>()
    /**
     * Pages hold 12 items; the boundary callback loads more at the end of the list.
     */
    val newsPagedList = LivePagedListBuilder(newsRepository.getNewsDataSource(loadPerApp, appId).map<ListItem> { NewsListItem(it) }, 12)
        .setBoundaryCallback(NewsBoundaryCallback(this))
        .build()
    val titleText = MutableLiveData<String>().apply { value = "" }

    val selectedPageIdLiveData = MutableLiveData<String?>()
    var selectedPageId: String? = null
    val commentsLiveData = MutableLiveData<Any>()

    init {
        MutableLiveData<Any>()
    }

    val toolbarTitle = getString(R.string.title_news)

    /**
     * Built on each read, so coroutines launched after onCleared use the new job.
     */
    override val coroutineContext: CoroutineContext
        get() = coroutineCtx + viewModelJob

    /**
     * Cancelling stops running loads; a fresh job is created so the scope can still launch later.
     */
    override fun onCleared() {
        viewModelJob.cancel()
        viewModelJob = Job()
        disposables.clear()
    }

    /** Loads the page with [pageId] and shows it once it is still the selected one. */
    suspend fun loadPage(pageId: String) = PageLoader(this, pageId).load(this)

    suspend fun loadItems(count: Int) {
        newsRepository.loadNews(loadPerApp, senderId, appId, count, senderName, senderAvatar)
    }

    /**
     * The loading flag is set before the reload starts and cleared by InitialFeedLoader.
     */
    fun refresh() {
        isLoading.postValue(true)
        launch {
            InitialFeedLoader(this@NewsFeedViewModel2).load(this)
        }
    }
}
