/*
 * Runs a page search on the view model's coroutine scope and publishes the outcome through
 * LiveData. search switches loadingState on, asks the API for the first page of matches for the
 * term, turns each returned entry into a PageItem and stores the list in results. A failure goes
 * to the error handler and leaves results as they were. loadingState is cleared in every case.
 */
package search

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.actions.BaseViewModel
import app.content.TranslationsRepository
import app.errors.ErrorHandler
import app.page.PageItem
import app.serialization.PageBuilder
import com.quaranix.messenger.android.R
import com.quaranix.messenger.android.io.api.CoyoApiInterface
import kotlinx.coroutines.launch

/** Searches the pages by a term; the results are shown by SearchResultsFragment. */
class SearchViewModel(
    private val apiInterface: CoyoApiInterface,
    private val errorHandler: ErrorHandler,
    translationsRepository: TranslationsRepository,
) : BaseViewModel(translationsRepository) {

    val loadingState = MutableLiveData(false)
    val results = MutableLiveData<List<PageItem>>(emptyList())

    /** The text shown when a community can't be opened. */
    val communityAccessError: LiveData<String> = getString(R.string.search_community_no_access)

    fun search(term: String) {
        loadingState.value = true
        viewModelScope.launch {
            try {
                // Always asks for offset 0 and at most PAGE_SIZE entries, so only the first 20
                // matches are ever shown.
                val response = apiInterface.getPageFeed(term, 0, PAGE_SIZE, "", "*", "displayNameSort.en")
                // A missing body or content yields an empty list, and that list replaces the
                // earlier results.
                results.value = response.body()?.content.orEmpty().map { PageItem(PageBuilder(it, false, false).build()) }
            } catch (e: Exception) {
                errorHandler.handle(e)
            } finally {
                loadingState.value = false
            }
        }
    }

    private companion object {
        const val PAGE_SIZE = 20
    }
}
