/*
 * Holds the state of one page screen. The page id comes from the saved state, and the repository's
 * page stream is exposed as LiveData, from which the title and subscription flag are derived.
 * Construction starts the page fetch at once and keeps its Job so a subscription change can wait
 * for it. Every launch here runs on dbDispatcher under one supervisor job.
 */
package cybetor

import app.camera.MixpanelManager
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.asLiveData
import androidx.lifecycle.map
import com.quaranix.messenger.android.R
import app.actions.BaseViewModel
import app.actions.FeatureAccess
import app.feed.BlogRepository
import app.feed.PageRepository
import app.errors.ErrorHandler
import androidx.lifecycle.MutableLiveData
import com.quaranix.messenger.android.io.model.send.AnalyticsEventType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import app.data.PageEntity
import app.content.AnalyticsRepository
import app.content.TranslationsRepository
import app.scheduling.ApiScheduler
import kotlin.coroutines.CoroutineContext

class PageSubscriptionViewModel(
    mainScheduler: ApiScheduler,
    errorHandler: ErrorHandler,
    val pageRepository: PageRepository,
    val newsRepository: BlogRepository,
    val analyticsEventRepository: AnalyticsRepository,
    val dbDispatcher: CoroutineContext,
    val featureManager: FeatureAccess,
    val mixpanelManager: MixpanelManager,
    translationsRepository: TranslationsRepository,
    savedStateHandle: SavedStateHandle
) : BaseViewModel(translationsRepository), CoroutineScope {

    /**
     * A supervisor job, so a failing analytics or subscription launch does not cancel the page
     * fetch or other sibling coroutines.
     */
    private val job = SupervisorJob()

    /** Failures of the page calls: handed to the app's handler and shown by the screen. */
    val errorHandler = ObservedErrorHandler(errorHandler)

    /** Tells the screen to close. */
    val backHandler = MutableLiveData<Unit>()

    override val coroutineContext: CoroutineContext
        get() = dbDispatcher + job

    /**
     * Uses the same senderId key the fragment reads; a missing key gives an empty id, which is
     * still passed to the page stream and the fetch.
     */
    private val pageItemId = savedStateHandle.get<String>("senderId") ?: ""
    val pageState = pageRepository
        .observePages(pageItemId)
        .asLiveData()
    val pageTitle = pageState.map { page -> page?.description.orEmpty() }
    val subscriptionState = pageState.map { resource ->
        val page = resource ?: PageEntity.EMPTY
        // True for an auto-subscribed page even when subscribed is false; a null state counts as
        // EMPTY and gives false.
        page.autoSubscribe || page.subscribed
    }

    /** The page's fetch, which stores the subscription state it reads (a follow or unfollow waits for it). */
    val pageLoad: Job

    init {
        pageLoad = launch {
            PageLoadCoroutine(this@PageSubscriptionViewModel, pageItemId).run()
        }
    }

    val followLabel = getString(R.string.subscribe_to_page_follow)
    val unfollowLabel = getString(R.string.subscribe_to_page_unfollow)

    /** Records the time the page was shown, from [startTime] to [endTime]. */
    fun track(startTime: Long, endTime: Long) {
        // Returns at once, while the save runs later in the view model's scope.
        launch { analyticsEventRepository.saveEvent(pageItemId, startTime, endTime, AnalyticsEventType.PAGE, null) }
    }
}
