package app.dashboard

import android.content.res.Resources
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.actions.BaseViewModel
import app.actions.FeatureAccess
import app.camera.MixpanelManager
import app.camera.WelcomeMessageTranslationHelper
import app.commentable.CommentableRepository
import app.commentable.TranslationsLoader
import app.community.CommunityRepository
import app.content.TranslationsRepository
import app.continuation.SessionStore
import app.feed.BlogRepository
import app.feed.FeedRepository
import app.feed.HrRepository
import app.feed.PageRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import tasks.JsonConverter

class DashboardViewModel(
    private val communityRepository: CommunityRepository,
    private val pageRepository: PageRepository,
    private val newsRepository: BlogRepository,
    private val eventRepository: CommentableRepository,
    private val featureManager: FeatureAccess,
    private val contactRepository: CommunityRepository,
    private val sharedPrefsStorage: SessionStore,
    private val storiesRepository: FeedRepository,
    private val mixpanelManager: MixpanelManager,
    private val launchpadRepository: TranslationsLoader,
    translationsRepository: TranslationsRepository,
    private val timeoffRepository: HrRepository,
    private val resources: Resources,
    private val welcomeMessageTranslationHelper: WelcomeMessageTranslationHelper,
) : BaseViewModel(translationsRepository) {

    /**
     * Each section starts with no data and a true flag, so it counts as loading until its loader
     * replaces the state.
     */
    private val _launchpadState = MutableStateFlow(SectionLoadState(null, true))
    val launchpadState = _launchpadState
    private val _timeOffState = MutableStateFlow(SectionLoadState(null, true))
    val timeOffState = _timeOffState
    private val _newsState = MutableStateFlow(SectionLoadState(null, true))
    val newsState = _newsState
    private val _recentContentState = MutableStateFlow(SectionLoadState(null, true))
    val recentContentState = _recentContentState
    private val _trendingArticlesState = MutableStateFlow(SectionLoadState(null, true))
    val trendingArticlesState = _trendingArticlesState
    private val _myPagesState = MutableStateFlow(SectionLoadState(null, true))
    val myPagesState = _myPagesState
    private val _myCommunitiesState = MutableStateFlow(SectionLoadState(null, true))
    val myCommunitiesState = _myCommunitiesState
    private val _upcomingEventsState = MutableStateFlow(SectionLoadState(null, true))
    val upcomingEventsState = _upcomingEventsState
    private val _sectionState = MutableStateFlow(SectionLoadState(null, true))
    val sectionState = _sectionState
    private val _hrState = MutableStateFlow(SectionLoadState(null, true))
    val hrState = _hrState
    private val _loadingState = MutableStateFlow(false)
    val loadingState = _loadingState

    private val _dashboardOrderState = MutableStateFlow<List<String>>(emptyList())
    val dashboardOrderState = _dashboardOrderState

    private val _loadingLiveData = MutableLiveData(false)
    val loadingLiveData = _loadingLiveData
    private val _headerState = MutableStateFlow(
        SectionUiState(
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", ""
        )
    )
    val headerState = _headerState
    val trendingArticlesResource = getString(2131951897)

    /**
     * Header titles load on the main dispatcher as soon as the view model is created, before any
     * order is applied.
     */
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
    fun applyDashboardOrder(dashboardOrder: List<String>) {
        // The loading flag is raised before any loader starts so the screen shows progress while
        // the section coroutines run.
        loadingLiveData.value = true
        // The caller's list is copied so sections can be removed without mutating the list that
        // was passed in.
        val newList = ArrayList<String>(dashboardOrder)
        val prefs = featureManager.sharedPrefsStorage
        // Launchpad needs both the global permission and the stored active flag; a missing flag
        // reads as false, so the section is dropped.
        if (prefs.globalPermissions().contains("ACCESS_LAUNCHPAD") && prefs.store.get("launchpad_active", false)) {
            viewModelScope.launch(Dispatchers.IO) {
                loadLaunchpadContent()
            }
        } else {
            newList.removeIf { it == "launchpad" }
        }
        // A missing HR integration flag reads as false, which removes the time-off section.
        if (prefs.store.get("key_has_hr_integrated", false)) {
            viewModelScope.launch(Dispatchers.IO) {
                loadHrContent()
            }
        } else {
            newList.removeIf { it == "time-off" }
        }
        if (featureManager.isEngageStoriesEnabled()) {
            viewModelScope.launch(Dispatchers.IO) {
                loadNews()
            }
        } else {
            newList.removeIf { it == "news" }
        }
        if (featureManager.isPersonalizedDashboardEnabled()) {
            viewModelScope.launch(Dispatchers.IO) {
                loadRecentContent()
            }
        } else {
            newList.removeIf { it == "recent-content" }
        }
        // Trending articles have no feature check, so this section is always loaded and never
        // removed from the order.
        viewModelScope.launch(Dispatchers.IO) {
            loadTrendingArticles()
        }
        if (featureManager.hasPagesAccessOutsideHome()) {
            viewModelScope.launch(Dispatchers.IO) {
                loadMyPages()
            }
        } else {
            newList.removeIf { it == "my-pages" }
        }
        // Workspace access starts two independent loads; both are skipped and the communities
        // section is removed when access is missing.
        if (featureManager.hasWorkspacesAccess()) {
            viewModelScope.launch(Dispatchers.IO) {
                countInvitations()
            }
            viewModelScope.launch(Dispatchers.IO) {
                fetchPeople()
            }
        } else {
            newList.removeIf { it == "my-communities" }
        }
        // Events need the global permission; without it neither the pending count nor the upcoming
        // list is fetched.
        if (prefs.globalPermissions().contains("ACCESS_EVENTS")) {
            viewModelScope.launch(Dispatchers.IO) {
                countPending()
            }
            viewModelScope.launch(Dispatchers.IO) {
                loadUpcomingEvents()
            }
        } else {
            newList.removeIf { it == "upcoming-events" }
        }
        // Persisting runs after every removal above, so the stored order holds only sections whose
        // loads were started; ids absent from the input stay absent.
        viewModelScope.launch {
            persistDashboardOrder(newList)
        }
    }

    /**
     * The position is sent as a string, for example index 3 becomes "3" in the JSON payload.
     */
    fun trackSectionClick(index: Int, sectionName: String) {
        this.mixpanelManager.track(
            "content_navigation",
            JsonConverter.toJson(mapOf("sectionName" to sectionName, "position" to index.toString()))
        )
    }
}
