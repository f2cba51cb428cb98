/*
 * Keeps the dashboard's per-section UI state and loads each section's data for a given section
 * order. applyDashboardOrder checks permissions, stored flags and feature switches for each
 * section. It starts one IO coroutine per enabled loader and removes disabled sections from a copy
 * of the order, then emits the filtered copy and saves the full input. Each loader writes its
 * section's MutableStateFlow through publish, which swaps the loading placeholder for the result
 * and clears the shared loading LiveData. refresh replays applyDashboardOrder with the order
 * settingsRepository last saved, or with an empty one.
 */
package app.dashboard

import android.content.res.Resources
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.actions.BaseViewModel
import app.actions.FeatureAccess
import app.camera.MixpanelManager
import app.camera.WelcomeMessageTranslationHelper
import app.comments.CommentableRepository
import app.community.CommunityRepository
import app.content.TranslationsRepository
import app.continuation.SessionStore
import app.continuation.SettingsRepository
import app.feed.BlogRepository
import app.feed.FeedRepository
import app.feed.HrRepository
import app.feed.PageRepository
import app.model.response.DashboardOrderResponseItem
import com.quaranix.messenger.android.io.api.CoyoApiInterface
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import tasks.JsonConverter
import java.io.IOException

class DashboardViewModel(
    val communityRepository: CommunityRepository,
    private val pageRepository: PageRepository,
    private val newsRepository: BlogRepository,
    val eventRepository: CommentableRepository,
    private val featureManager: FeatureAccess,
    private val contactRepository: CommunityRepository,
    val sharedPrefsStorage: SessionStore,
    val storiesRepository: FeedRepository,
    private val mixpanelManager: MixpanelManager,
    val launchpadRepository: CoyoApiInterface,
    translationsRepository: TranslationsRepository,
    private val timeoffRepository: HrRepository,
    val resources: Resources,
    private val welcomeMessageTranslationHelper: WelcomeMessageTranslationHelper,
    private val settingsRepository: SettingsRepository,
) : BaseViewModel(translationsRepository) {

    /**
     * Every section starts as SectionUiState(null, true); publish later replaces it with the
     * loaded items and false.
     */
    private val _launchpadState = MutableStateFlow(SectionUiState(null, true))
    val launchpadState = _launchpadState
    private val _timeOffState = MutableStateFlow(SectionUiState(null, true))
    val timeOffState = _timeOffState
    private val _newsState = MutableStateFlow(SectionUiState(null, true))
    val newsState = _newsState
    private val _recentContentState = MutableStateFlow(SectionUiState(null, true))
    val recentContentState = _recentContentState
    private val _trendingArticlesState = MutableStateFlow(SectionUiState(null, true))
    val trendingArticlesState = _trendingArticlesState
    private val _myPagesState = MutableStateFlow(SectionUiState(null, true))
    val myPagesState = _myPagesState
    private val _myCommunitiesState = MutableStateFlow(SectionUiState(null, true))
    val myCommunitiesState = _myCommunitiesState
    private val _upcomingEventsState = MutableStateFlow(SectionUiState(null, true))
    val upcomingEventsState = _upcomingEventsState
    private val _sectionState = MutableStateFlow(SectionUiState(null, true))
    val sectionState = _sectionState
    private val _hrState = MutableStateFlow(SectionUiState(null, true))
    val hrState = _hrState
    private val _invitationsState = MutableStateFlow(SectionUiState(null, true))
    val invitationsState = _invitationsState
    private val _loadingState = MutableStateFlow(false)
    val loadingState = _loadingState

    /**
     * Empty until applyDashboardOrder emits its filtered order.
     */
    private val _dashboardOrderState = MutableStateFlow<List<DashboardOrderResponseItem>>(emptyList())
    val dashboardOrderState = _dashboardOrderState

    /**
     * Set true when applyDashboardOrder starts. The first loader to publish sets it back to false,
     * even while other loaders are still running.
     */
    private val _loadingLiveData = MutableLiveData(false)
    val loadingLiveData = _loadingLiveData
    private val _headerState = MutableStateFlow(
        LaunchpadState()
    )
    val headerState = _headerState

    /** The dashboard's content: first its sections in order, beside them the header's labels. */
    val primaryContentState get() = dashboardOrderState
    val secondaryContentState get() = headerState

    /** No dashboard title resource exists, so this stays unset and the activity keeps its title. */
    val screenTitle: LiveData<String> = MutableLiveData()

    /** Whether the launchpad animates; the fragment sets it from the stored preference. */
    val mutableAnimationState = MutableStateFlow(true)
    val trendingArticlesResource = getString(2131951897)

    init {
        viewModelScope.launch(Dispatchers.Main) {
            loadHeaderTitles()
        }
    }

    // Titles of the dashboard sections, keyed by section id
    val sectionTitles = mapOf<String, LiveData<String>>(
        "launchpad" to translation(2131952631),
        "time-off" to translation(2131952798),
        "news" to translation(2131952092),
        "recent-content" to translation(2131952100),
        "trending-articles" to translation(2131952101),
        "my-pages" to translation(2131952095),
        "my-communities" to translation(2131952094),
        "upcoming-events" to translation(2131952102),
    )

    // Loads every available section and drops the unavailable ones from the order
    fun applyDashboardOrder(dashboardOrder: List<DashboardOrderResponseItem>) {
        // Setting LiveData.value must happen on the main thread; refresh complies because
        // viewModelScope defaults to the main dispatcher.
        loadingLiveData.value = true
        // Removals happen on this copy, so the caller's list stays unchanged and can be saved
        // whole.
        val newList = ArrayList<DashboardOrderResponseItem>(dashboardOrder)
        val prefs = featureManager.sharedPrefsStorage
        // The launchpad needs both the permission and the stored launchpad_active flag, which
        // defaults to false when it is missing.
        if (prefs.globalPermissions.contains("ACCESS_LAUNCHPAD") && prefs.store.getBoolean("launchpad_active", false).get()) {
            viewModelScope.launch(Dispatchers.IO) {
                loadLaunchpadContent()
            }
        } else {
            // removeIf drops every entry with this id, so duplicate ids disappear together.
            newList.removeIf { it.id == "launchpad" }
        }
        // The HR section depends only on a stored flag, which also defaults to false.
        if (prefs.store.getBoolean("key_has_hr_integrated", false).get()) {
            viewModelScope.launch(Dispatchers.IO) {
                loadHrContent()
            }
        } else {
            newList.removeIf { it.id == "time-off" }
        }
        if (featureManager.isEngageStoriesEnabled()) {
            viewModelScope.launch(Dispatchers.IO) {
                loadNews()
            }
        } else {
            newList.removeIf { it.id == "news" }
        }
        if (featureManager.isPersonalizedDashboardEnabled()) {
            viewModelScope.launch(Dispatchers.IO) {
                loadRecentContent()
            }
        } else {
            newList.removeIf { it.id == "recent-content" }
        }
        // Trending articles load in every case and are never removed from the order.
        viewModelScope.launch(Dispatchers.IO) {
            loadTrendingArticles()
        }
        if (featureManager.hasPagesAccessOutsideHome()) {
            viewModelScope.launch(Dispatchers.IO) {
                loadMyPages()
            }
        } else {
            newList.removeIf { it.id == "my-pages" }
        }
        // Communities start two loads, invitations and people, with one guard for both.
        if (featureManager.hasWorkspacesAccess()) {
            viewModelScope.launch(Dispatchers.IO) {
                countInvitations()
            }
            viewModelScope.launch(Dispatchers.IO) {
                fetchPeople()
            }
        } else {
            newList.removeIf { it.id == "my-communities" }
        }
        // Events likewise start a pending count and the upcoming list together.
        if (prefs.globalPermissions.contains("ACCESS_EVENTS")) {
            viewModelScope.launch(Dispatchers.IO) {
                countPending()
            }
            viewModelScope.launch(Dispatchers.IO) {
                loadUpcomingEvents()
            }
        } else {
            newList.removeIf { it.id == "upcoming-events" }
        }
        // Showing runs after every removal above, so the shown order holds only sections whose
        // loads were started, while the full input order is stored; ids absent from the input stay absent.
        viewModelScope.launch {
            // Example: with input [launchpad, news, my-pages], no ACCESS_LAUNCHPAD, stories
            // enabled and no pages access, this emits [news] but saves all three ids.
            _dashboardOrderState.emit(newList)
            // Because the full list is saved, refresh filters it again against whatever flags hold
            // at that time.
            settingsRepository.saveDashboardOrder(dashboardOrder)
        }
    }

    /**
     * Each of these loaders builds a job object with this view model and calls it straight away
     * through its invoke operator.
     */
    private suspend fun loadLaunchpadContent() = LoadLaunchpadContentJob(this)()

    private suspend fun loadNews() = LoadFeaturedPostsJob(this)()

    private suspend fun countInvitations() = CountInvitationsJob(this)()

    private suspend fun fetchPeople() = FetchPeopleJob(this)()

    private suspend fun countPending() = CountPendingJob(this)()

    /** The header texts have no string resources in the app, so the header keeps its empty texts. */
    private fun loadHeaderTitles() = Unit

    /**
     * Runs on the IO dispatcher; publish only sets a StateFlow value and posts to LiveData, both
     * of which may be done off the main thread.
     */
    private suspend fun loadHrContent() = _timeOffState.publish(timeoffRepository.fetchTimeoffContent())

    private suspend fun loadRecentContent() = _recentContentState.publish(newsRepository.fetchLatestBlogArticles())

    private suspend fun loadTrendingArticles() = _trendingArticlesState.publish(newsRepository.fetchTrendingArticles())

    private suspend fun loadMyPages() = _myPagesState.publish(pageRepository.loadSubscribedPages())

    /** The first page of the user's events; the API has no upcoming filter, so all of them are listed. */
    private suspend fun loadUpcomingEvents() =
        _upcomingEventsState.publish(
            try {
                // Asks for page 0; an unsuccessful response has a null body, which publishes null
                // content. Only IOException is caught, and other exceptions leave this coroutine.
                eventRepository.coyoApi.getEvents(null, 0).body()?.content
            } catch (e: IOException) {
                null
            }
        )

    /** Loads every section again, in the stored order. */
    fun refresh() {
        // With nothing saved this passes an empty list: it emits and saves [] while still starting
        // the loaders for enabled sections and trending articles.
        viewModelScope.launch { applyDashboardOrder(settingsRepository.getDashboardOrder().orEmpty()) }
    }

    /** Publishes [items] as the section's state and clears the loading flag. */
    private fun MutableStateFlow<SectionUiState>.publish(items: Any?) {
        // postValue is used because loaders run off the main thread; the false value reaches
        // observers later, on the main thread.
        _loadingLiveData.postValue(false)
        value = SectionUiState(items, false)
    }

    /** The plural resource [resId] for [quantity], formatted with [args]. */
    fun getString(vararg args: Any?, resId: Int, quantity: Int): String =
        resources.getQuantityString(resId, quantity, *args)

    /**
     * Both overloads compile to the same JVM signature, an Object array plus two ints, so this one
     * needs its own JVM name.
     */
    @JvmName("getStringOf")
    fun getString(args: Array<Any>, resId: Int, quantity: Int): String = getString(*args, resId = resId, quantity = quantity)

    /**
     * The position goes in as a string; the event name and both keys are fixed, and only the
     * section name and index change.
     */
    fun trackSectionClick(index: Int, sectionName: String) {
        this.mixpanelManager.track(
            "content_navigation",
            JsonConverter.toJson(mapOf("sectionName" to sectionName, "position" to index.toString()))
        )
    }
}
