/*
 * Runs a typed search for one result type. It reads the language settings and the global search
 * toggle once, then builds a pager whose source calls either the global search or the older
 * content API, and hands every emitted PagingData to TypedSearchTracker.
 */
package app.search

import androidx.paging.Pager
import androidx.paging.PagingConfig
import kotlinx.coroutines.flow.collectLatest

/** Builds the pager for one [ResultType] and submits each page to the filtered results adapter. */
class SearchPagerLoader(
    private val fragment: SearchFragment,
    private val searchTerm: String,
    private val type: ResultType?,
) {
    suspend fun load() {
        val viewModel = fragment.viewModel
        // Throws NullPointerException when no type was given, so callers must pass one.
        val resultType = type!!
        val repository: SearchRepository = viewModel.searchRepository
        val sharedPreferencesStorage = fragment.sharedPrefsStorage
        val language: String = sharedPreferencesStorage.currentLanguage()
        val fallbackLanguage: String = sharedPreferencesStorage.fallbackLanguage()
        val isGlobalSearch = viewModel.featureToggles.isGlobalSearchEnabled()
        val globalSearchSharedRepository: SessionStorage = viewModel.globalSearchSharedRepository

        // Pager calls this factory on every refresh, and each new source reuses the values
        // captured above.
        val pagingSourceFactory = {
            SearchPagingSource(
                coyoApiInterface = repository.api,
                type = resultType,
                searchTerm = searchTerm,
                useGlobalSearch = isGlobalSearch,
                globalSearchSharedRepository = globalSearchSharedRepository,
                currentLanguage = language,
                fallbackLanguage = fallbackLanguage,
            )
        }
        val flow = Pager(PagingConfig(pageSize = 10, enablePlaceholders = false), pagingSourceFactory = pagingSourceFactory).flow
        val tracker = TypedSearchTracker(fragment, searchTerm, resultType)
        // collectLatest cancels tracking of an older PagingData once a newer one arrives.
        flow.collectLatest { pagingData ->
            tracker.track(pagingData)
        }
    }
}
