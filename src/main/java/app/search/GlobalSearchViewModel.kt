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
import model.EventResult
import model.ItemResult
import model.ItemType
import model.ResultItem
import model.ResultSection
import model.ResultType
import model.UserResult

/**
 * State of the global search screen: its filter chips, the grouped results of an offline search,
 * and the recent searches and recently viewed items kept in the session store.
 */
class GlobalSearchViewModel(application: Application) : AndroidViewModel(application), kotlinx.coroutines.CoroutineScope {

    private val component = (application as GeneratedComponentManager<*>).generatedComponent() as AppComponent

    override val coroutineContext: CoroutineContext get() = viewModelScope.coroutineContext

    val tracker = component.analyticsHelperProvider.get() as AnalyticsHelper
    val strings = component.translationsRepository.get() as TranslationsRepository
    val sessionStore = component.sharedPrefsStorage.get() as SessionStore
    private val baseUrl = component.baseUrlProvider.get() as String

    /** Whether the device can reach the server now; offline, the search runs on stored items. */
    val connectivity = Connectivity()

    val screenTitle: String get() = strings.getString(R.string.global_search_title)

    val filterChips = MediatorLiveData<List<FilterChip>>()
    val selectedSearchType = MutableLiveData(ResultType.EVERYTHING)
    val searchResults = MutableLiveData<List<ResultSection>>()
    val suggestions = MutableLiveData<List<String>>()
    val showEmptyState = MutableLiveData<Boolean>()
    val clearEvent = MutableLiveData<Boolean>()

    val recentSearchesFlow = MutableStateFlow(sessionStore.recentSearches)
    val recentViewedFlow = MutableStateFlow(recentlyViewed())

    /** The running offline search, if any. */
    var searchJob: Job? = null

    /** Puts the label of one chip in its slot and publishes the chips labelled so far. */
    fun onChipLabel(chipList: FilterChipList, slot: Int, label: String) {
        chipList.setLabel(slot, label)
        filterChips.value = chipList.chips(selectedSearchType.value)
    }

    fun onFilterChecked(checkedId: Int) {
        ResultType.fromChipId(checkedId)?.let { selectedSearchType.value = it }
    }

    /** The recently viewed items stored as a JSON list, newest first; none when nothing is stored. */
    fun recentlyViewed(): List<RecentlyViewedItem> {
        val stored = sessionStore.store.getString("recent_viewed_searches", "").get()
        if (stored.isBlank()) return emptyList()
        return runCatching { sessionStore.json.decodeFromString<List<RecentlyViewedItem>>(stored) }.getOrDefault(emptyList())
    }

    /** Searches the recently viewed items by title, as the results that can be had offline. */
    suspend fun searchOffline(query: String) {
        val hits = recentlyViewed().filter { it.title.contains(query, ignoreCase = true) }.map { it.toResult() }
        val sections = hits.groupBy { it.type }.map { (type, items) -> ResultSection(type, items, items.size) }
        searchResults.postValue(sections)
        showEmptyState.postValue(sections.isEmpty())
    }

    /** Opens the result's web address in the app that handles it. */
    fun openResult(result: ResultItem) {
        val context = getApplication<Application>()
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(result.url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        runCatching { context.startActivity(intent) }
    }

    private fun RecentlyViewedItem.toResult(): ResultItem = when (type) {
        "contact" -> UserResult(id, title, subtitle, "", avatarImageUrl, "$baseUrl/profile/$id")
        "event" -> EventResult(id, title, avatarImageUrl, "$baseUrl/events/$id")
        else -> ItemResult(id, title, type, avatarImageUrl, "$baseUrl/${if (type == ItemType.PAGE.key) "pages" else "workspaces"}/$id")
    }

    inner class Connectivity {
        fun isOnline(): Boolean = getApplication<Application>().isNetworkAvailable()
    }
}
