package app.likes

import androidx.paging.PagedList
import kotlinx.coroutines.launch

/**
 * Loads the next page of likes from the server when the list reaches the last stored like.
 */
class LikesBoundaryCallback(private val viewModel: LikesViewModel) : PagedList.BoundaryCallback<LikeUIItem>() {
    override fun onItemAtEndLoaded(itemAtEnd: LikeUIItem) {
        viewModel.launch { itemAtEnd.refreshLikes(viewModel) }
    }
}
