package cybetor

import app.camera.MixpanelManager
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.asLiveData
import androidx.lifecycle.map
import com.quaranix.messenger.android.R
import app.actions.BaseViewModel
import app.actions.FeatureAccess
import data.BlogRepository
import app.feed.PageRepository
import errors.ErrorHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import app.data.PageEntity
import app.content.AnalyticsRepository
import app.content.TranslationsRepository
import app.scheduling.ApiScheduler
import kotlin.coroutines.CoroutineContext

class PageSubscriptionViewModel(
    mainScheduler: ApiScheduler,
    val errorHandler: ErrorHandler,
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
     * A SupervisorJob keeps one failed child coroutine from cancelling the others.
     */
    private val job = SupervisorJob()

    /**
     * Every launch on this scope runs on dbDispatcher, including the click-triggered toggles.
     */
    override val coroutineContext: CoroutineContext
        get() = dbDispatcher + job

    /**
     * A missing id becomes an empty string, which is still observed and fetched.
     */
    private val pageItemId = savedStateHandle.get<String>("pageItemId") ?: ""
    val pageState = pageRepository
        .observePages(pageItemId)
        .asLiveData()
    /**
     * The page description serves as the title; missing data yields an empty string, never null.
     */
    val pageTitle = pageState.map { resource -> resource?.data?.description.orEmpty() }
    val subscriptionState = pageState.map { resource ->
        val page = resource?.data ?: PageEntity.EMPTY
        // Mandatory pages count as subscribed whatever their stored flag says.
        page.isMandatory || page.isSubscribed
    }

    init {
        // The fetch starts as soon as the view model is created, while pageState already observes
        // the local source.
        launch {
            PageLoadCoroutine(this@PageSubscriptionViewModel, pageItemId).run()
        }
    }

    /**
     * Declared after init, so these are initialised after the fetch has been launched.
     */
    val followLabel = translatedText(R.string.subscribe_to_page_follow)
    val unfollowLabel = translatedText(R.string.subscribe_to_page_unfollow)
}
