/*
 * Clears one kind of search history, chosen by kind, or returns the fragment's image loader. Kind
 * 0 blanks the stored recent viewed searches and kind 1 empties the recent searches set. Each
 * saves the preferences first, then reloads the state flow from the repository and refreshes the
 * fragment, so what is shown is read back from the emptied storage. Any other kind only returns
 * the image loader.
 */
package app.search

import java.util.Collections

import kotlinx.coroutines.flow.update

class SearchClearAction(
    val viewModel: SearchFragment, val kind: Int
) : () -> Any {
    override fun invoke(): Any {
        when (kind) {
            0 -> {
                val searchViewModel = viewModel.searchViewModel
                searchViewModel.historyRepository.preferences.putString("recent_viewed_searches", "").save()
                searchViewModel.recentViewedSearches.update { searchViewModel.loadRecentViewedSearches() }
                viewModel.refreshRecentSearches(true)
                return Unit
            }

            1 -> {
                val searchViewModel = viewModel.searchViewModel
                val repository = searchViewModel.historyRepository
                val preferences = repository.preferences
                preferences.putStringSet("recent_searches", Collections.emptySet<String>()).save()
                searchViewModel.recentSearches.update { repository.loadRecentSearches() }
                viewModel.refreshRecentSearches(true)
                return Unit
            }

            else -> return viewModel.imageLoader
        }
    }
}
