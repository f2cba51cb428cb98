package app.communities.info

import androidx.paging.PagedList
import app.data.Community
import kotlinx.coroutines.launch

/**
 * This boundary callback gets notified when the user reaches the end of the list such that the
 * database cannot provide any more data, and then loads more communities.
 */
class CommunityBoundaryCallback(private val viewModel: CommunitiesViewModel) : PagedList.BoundaryCallback<Community>() {

    /**
     * Fires when the last row the database can provide has been loaded. The request runs in the
     * view model's scope, so it is cancelled together with the view model's job.
     */
    override fun onItemAtEndLoaded(itemAtEnd: Community) {
        viewModel.launch {
            viewModel.communityRepository.loadMoreCommunities(viewModel.localType)
        }
    }
}
