package app.search

import androidx.paging.PagingData
import android.view.View

class TypedSearchTracker(
    private val fragment: SearchFragment,
    private val searchTerm: String,
    private val type: ResultType,
) {
    /**
     * Submits the page data first, then logs, then hides the progress bar. submitData on the view's
     * lifecycle returns at once, so the analytics event and the hide follow while the data is live.
     */
    suspend fun track(pagingData: PagingData<ResultItem>) {
        fragment.filteredResultsAdapter.submitData(fragment.viewLifecycleOwner.lifecycle, pagingData)
        // Tokens are counted by single spaces, so "a  b" counts 3 and an empty term counts 1.
        fragment.viewModel.analytics.logEvent(
            "typed_search",
            mapOf("tokens" to searchTerm.split(" ").size.toString(), "type" to type.label).toJson(),
        )
        fragment.binding.progressBar.visibility = View.GONE
    }
}
