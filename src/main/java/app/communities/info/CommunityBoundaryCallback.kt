package app.communities.info

import androidx.lifecycle.viewModelScope
import androidx.paging.PagedList
import app.page.LoadPagesJob
import app.page.PageListViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * This boundary callback gets notified when the user reaches the end of the list such that the
 * database cannot provide any more data, and then loads more items: communities for kind 0 (a
 * [CommunitiesViewModel]), pages for kind 1 (a [PageListViewModel]).
 */
class CommunityBoundaryCallback<T : Any>(private val viewModel: Any, private val kind: Int = 0) : PagedList.BoundaryCallback<T>() {

    /**
     * Fires when the last row the database can provide has been loaded. The request runs in the
     * view model's scope, so it is cancelled together with the view model's job.
     */
    override fun onItemAtEndLoaded(itemAtEnd: T) {
        when (kind) {
            1 -> {
                val pages = viewModel as PageListViewModel
                pages.viewModelScope.launch(Dispatchers.IO) { LoadPagesJob(pages)() }
            }
            // The saved bookmarks (a BookmarkListViewModel) are all stored on the device: none to load.
            5 -> Unit
            else -> {
                val communities = viewModel as CommunitiesViewModel
                communities.launch {
                    communities.communityRepository.loadMoreCommunities(communities.localType)
                }
            }
        }
    }
}
