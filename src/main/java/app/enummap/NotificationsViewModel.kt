/*
 * Holds the notifications screen's state: a paged list read from the local DAO, LiveData for the
 * loaded notification, loading and refresh flags, and localized strings. When paging reaches the
 * last stored item, the boundary callback fetches the next network page through
 * fetchNotificationsPage, launched in this class's own scope. News links are resolved in
 * viewModelScope instead, so resetJob does not cancel them.
 */
package app.enummap

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList
import app.actions.BaseViewModel
import app.camera.EventSource
import app.camera.WorkplaceLinks
import app.content.InvalidationTracker
import app.content.NotificationRepository
import app.content.TranslationsRepository
import app.data.NewsItem
import app.data.NotificationEntity
import app.feed.BlogRepository
import app.persistence.dao.ContactDao
import app.continuation.SessionStore
import com.quaranix.messenger.android.R
import javax.inject.Inject
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class NotificationsViewModel @Inject constructor(
        val notificationRepository: NotificationRepository,
        val sharedPrefsStorage: SessionStore,
        val contactRepository: ContactDao,
        private val coroutineCtx: CoroutineContext,
        val invalidationTracker: InvalidationTracker,
        val newsRepository: BlogRepository,
        val translationsRepository: TranslationsRepository
) : BaseViewModel(translationsRepository), CoroutineScope {

    /**
     * Replaced by resetJob; coroutineContext reads it on every access, so launches after a reset
     * use the new job.
     */
    private var viewModelJob: CompletableJob = Job()
    override val coroutineContext: CoroutineContext get() = coroutineCtx + viewModelJob

    val mutableNotifications = MutableLiveData<NotificationEntity>()
    val notifications: LiveData<NotificationEntity> = mutableNotifications

    val mutableLoading = MutableLiveData<Boolean>()
    val loading: LiveData<Boolean> = mutableLoading

    val showToast = EventSource<Boolean>()
    val isRefreshing = MutableLiveData(false)

    /**
     * Cancels every coroutine started through this scope, then installs a fresh job, because
     * launching into a cancelled job would cancel the new coroutine at once.
     */
    fun resetJob() {
        viewModelJob.cancel()
        viewModelJob = Job()
    }

    /**
     * The page size of 10 matches the divisor in fetchNotificationsPage: with 25 stored rows, 25 /
     * 10 = 2 is the page requested next.
     */
    val notificationList = LivePagedListBuilder(
        notificationRepository.messageItemDao.getNotifications()
            .map { NotificationItem(it, contactRepository) },
        PagedList.Config.Builder()
            .setPageSize(10)
            .setInitialLoadSizeHint(10)
            .setPrefetchDistance(2)
            .build()
    )
        .setBoundaryCallback(object : PagedList.BoundaryCallback<NotificationItem>() {
            // Called when the last item of the stored data has been loaded into the list.
            override fun onItemAtEndLoaded(itemAtEnd: NotificationItem) {
                launch { fetchNotificationsPage() }
            }
        })
        .build()

    val screenTitle = translationsRepository.getString(R.string.notifications_title)

    val errorMessages = getString(R.string.error_loading_notifications)
    val emptyMessages = getString(R.string.no_notifications)

    fun openNewsUrl(
        newsUrl: String,
        onNavigate: (NewsItem) -> Unit,
        onError: (String) -> Unit
    ) {
        viewModelScope.launch {
            // Extract the identifiers of the news item from the URL
            val UrlKt = WorkplaceLinks.parseBlogArticle(newsUrl)
            // Fetch news data based on the identifiers parsed above
            newsRepository.getBlogData(UrlKt.id, UrlKt.senderId, UrlKt.appId).collect {
                // When news data is available, call openNewsItem to handle the news
                openNewsItem(
                    UrlKt,
                    it,
                    onNavigate,
                    onError
                )
            }
        }
    }

    /** Opens the article the link names once it is stored; a link to no stored article is an error. */
    private fun openNewsItem(link: NewsItem, item: NewsItem?, onNavigate: (NewsItem) -> Unit, onError: (String) -> Unit) {
        // The error callback receives the id parsed from the link, not a message.
        if (item != null) onNavigate(item) else onError(link.id)
    }
}
