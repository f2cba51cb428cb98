/*
 * Holds the search screen's state in LiveData and StateFlow fields and routes results into them
 * along one path. Both an online search state (onSearchState) and an offline title search over
 * recently viewed items (searchOffline) end in showSections. showSections stores every section,
 * resets the filter to EVERYTHING and rebuilds the chips. searchResults then filters the stored
 * sections again whenever selectedSearchType changes. Chip labels must arrive through onChipLabel
 * before a search, or their chips do not show. The dependencies come from the application's
 * generated component when the view model is constructed.
 */
package app.search

import analytics.AnalyticsHelper
import android.app.Application
import android.content.Intent
import android.net.Uri
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.content.TranslationsRepository
import app.continuation.SessionStore
import app.di.AppComponent
import app.model.response.RecentlyViewedItem
import app.network.isNetworkAvailable
import com.quaranix.messenger.android.R
import dagger.hilt.internal.GeneratedComponentManager
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.serialization.decodeFromString
import app.model.response.GlobalSearchResult
import com.quaranix.messenger.android.feature.communities.CommunityDetailsActivity
import com.quaranix.messenger.android.feature.contactdetails.ContactDetailsActivity
import com.quaranix.messenger.android.feature.apps.wikis.WikiAppActivity
import com.quaranix.messenger.android.feature.cybetor.CybeTorActivity
import com.quaranix.messenger.android.feature.home.timeline.details.TimelineDetailsActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import model.EventResult
import model.TimelinePostResult
import model.WikiResult
import resource.GroupSettingsState
import model.ItemResult
import model.ItemType
import model.ResultItem
import model.ResultSection
import model.ResultType
import model.UserResult

/**
 * State of the global search screen: its filter chips, the grouped results of a search (online or offline),
 * and the recent searches and recently viewed items kept in the session store.
 */
class GlobalSearchViewModel(application: Application) : AndroidViewModel(application), kotlinx.coroutines.CoroutineScope {

    /**
     * Requires the Application to implement GeneratedComponentManager with an AppComponent;
     * otherwise construction fails with ClassCastException.
     */
    private val component = (application as GeneratedComponentManager<*>).generatedComponent() as AppComponent

    /**
     * Uses the context of viewModelScope, so coroutines launched on this view model are cancelled
     * when it is cleared.
     */
    override val coroutineContext: CoroutineContext get() = viewModelScope.coroutineContext

    val tracker = component.analyticsHelperProvider.get() as AnalyticsHelper
    val strings = component.translationsRepository.get() as TranslationsRepository
    val sessionStore = component.sharedPrefsStorage.get() as SessionStore
    /**
     * Prefix for the web addresses built for offline results; it is also passed to
     * ResultSection.from for online results.
     */
    private val baseUrl = component.baseUrlProvider.get() as String

    /** Whether the device can reach the server now; offline, the search runs on stored items. */
    val connectivity = Connectivity()

    val screenTitle: String get() = strings.getString(R.string.global_search_title)

    val filterChips = MediatorLiveData<List<FilterChip>>()
    val selectedSearchType = MutableLiveData(ResultType.EVERYTHING)

    /** Every section of the last search; [searchResults] shows those of the selected type. */
    private var sections: List<ResultSection> = emptyList()
    private var chipList = FilterChipList()
    val searchResults = MediatorLiveData<List<ResultSection>>().apply {
        // Filters the stored sections rather than starting a new search, so switching chips needs
        // no request. sections must be set before the type changes, which is the order
        // showSections uses.
        addSource(selectedSearchType) { type -> value = sections.filter { type == ResultType.EVERYTHING || it.searchType == type } }
    }
    val suggestions = MutableLiveData<List<String>>()
    val showEmptyState = MutableLiveData<Boolean>()
    val clearEvent = MutableLiveData<Boolean>()

    /**
     * Both flows take their starting value once, at construction; later changes in the store reach
     * them only if something sets them again.
     */
    val recentSearchesFlow = MutableStateFlow(sessionStore.recentSearches)
    val recentViewedFlow = MutableStateFlow(recentlyViewed())

    /** The running offline search, if any. */
    var searchJob: Job? = null

    /** Puts the label of one chip in its slot; a search's result shows the chips of its types. */
    fun onChipLabel(chipList: FilterChipList, slot: Int, label: String) {
        chipList.setLabel(slot, label)
        // Replaces the held list, so chips built later come from whichever FilterChipList was
        // passed last.
        this.chipList = chipList
    }

    /** Shows the grouped hits of an online search once it succeeds, or the empty state when it fails. */
    fun onSearchState(state: GroupSettingsState) {
        // Loading and other states change nothing, so the previous results stay on screen until a
        // search succeeds or fails.
        when (state) {
            is GroupSettingsState.ResourceSuccess -> showSections(ResultSection.from(state.data as GlobalSearchResult, baseUrl))
            is GroupSettingsState.ResourceError -> showSections(emptyList())
            else -> Unit
        }
    }

    /**
     * Replaces the shown results (after clearing the screen) with [found], all types selected,
     * and a filter chip for each type that has hits.
     */
    private fun showSections(found: List<ResultSection>) {
        // The clear is signalled first, so observers reset the screen before the new sections
        // arrive.
        clearEvent.value = true
        sections = found
        // Setting the type, even to the same value, runs the searchResults source again, which
        // publishes the new sections; without this step the old sections would stay shown.
        selectedSearchType.value = ResultType.EVERYTHING
        // For example, sections of only DIRECTORY give chips for EVERYTHING and DIRECTORY, if both
        // labels have arrived, with EVERYTHING checked.
        filterChips.value = if (found.isEmpty()) emptyList() else chipList.chips(ResultType.EVERYTHING, found.map { it.searchType })
        showEmptyState.value = found.isEmpty()
    }

    fun onFilterChecked(checkedId: Int) {
        // An id that maps to no ResultType leaves the selection unchanged.
        ResultType.fromChipId(checkedId)?.let { selectedSearchType.value = it }
    }

    /** The recently viewed items stored as a JSON list, newest first; none when nothing is stored. */
    fun recentlyViewed(): List<RecentlyViewedItem> {
        val stored = sessionStore.store.getString("recent_viewed_searches", "").get()
        // An empty or blank string means nothing is stored.
        if (stored.isBlank()) return emptyList()
        // Malformed JSON also yields an empty list instead of an error.
        return runCatching { sessionStore.json.decodeFromString<List<RecentlyViewedItem>>(stored) }.getOrDefault(emptyList())
    }

    /** Searches the recently viewed items by title, as the results that can be had offline. */
    suspend fun searchOffline(query: String) {
        // Case-insensitive substring match on the title; an empty query matches every stored item.
        val hits = recentlyViewed().filter { it.title.contains(query, ignoreCase = true) }.map { it.toResult() }
        // Groups the hits by result type, so each section's third argument is the number of
        // offline hits of that type.
        val found = hits.groupBy { it.type }.map { (type, items) -> ResultSection(type, items, items.size) }
        // showSections sets LiveData values, which must happen on the main thread, hence the
        // switch to Dispatchers.Main.
        withContext(Dispatchers.Main) { showSections(found) }
    }

    /**
     * Opens the result's screen: a person's profile, a page's or community's details, a timeline
     * post, a wiki article; other kinds open their web address in the app that handles it.
     */
    fun openResult(result: ResultItem) {
        val context = getApplication<Application>()
        // The order of the branches matters. DIRECTORY items are checked before the general
        // ItemResult case, and a wiki without a senderId falls through to its web address.
        val intent = when {
            result is UserResult -> Intent(context, ContactDetailsActivity::class.java).putExtra("contactId", result.id)
            result is ItemResult && result.type == ResultType.DIRECTORY -> Intent(context, CybeTorActivity::class.java).putExtra("senderId", result.id)
            result is ItemResult -> Intent(context, CommunityDetailsActivity::class.java).putExtra("senderId", result.id)
            result is TimelinePostResult -> Intent(context, TimelineDetailsActivity::class.java).putExtra("timelineItemId", result.id)
            result is WikiResult && result.senderId.isNotEmpty() -> Intent(context, WikiAppActivity::class.java)
                .putExtra("wikiAppClickedWikiId", result.id).putExtra("wikiAppId", result.appId).putExtra("senderId", result.senderId)
            else -> Intent(Intent.ACTION_VIEW, Uri.parse(result.url))
        }
        // Starting an activity from the application context needs FLAG_ACTIVITY_NEW_TASK.
        // runCatching swallows any failure, such as no app handling the address.
        runCatching { context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)) }
    }

    /**
     * Builds a result from a stored item: contacts and events get their own result kinds and
     * paths. Any other type becomes an ItemResult under /pages for the page key or /workspaces
     * otherwise; for example, type "x" with id 7 gives baseUrl/workspaces/7.
     */
    private fun RecentlyViewedItem.toResult(): ResultItem = when (type) {
        "contact" -> UserResult(id, title, subtitle, "", avatarImageUrl, "$baseUrl/profile/$id")
        "event" -> EventResult(id, title, avatarImageUrl, "$baseUrl/events/$id")
        else -> ItemResult(id, title, type, avatarImageUrl, "$baseUrl/${if (type == ItemType.PAGE.key) "pages" else "workspaces"}/$id")
    }

    inner class Connectivity {
        /**
         * Checked on every call rather than cached, so it reflects the current network.
         */
        fun isOnline(): Boolean = getApplication<Application>().isNetworkAvailable()
    }
}
