/*
 * Every end-of-list signal starts a new load coroutine in the view model. The item at the end is
 * not read, because the offset comes from the stored count.
 */
package app.paging

import androidx.paging.PagedList
import app.list.ListItem
import app.feed2.NewsCountLoader
import app.feed2.NewsFeedViewModel2
import kotlinx.coroutines.launch

/**
 * Loads the next news page once the list has shown the last stored item; [NewsCountLoader] takes
 * the stored count as the offset. Runs in the view model's scope, so it stops with its job.
 */
class NewsBoundaryCallback(private val viewModel: NewsFeedViewModel2) : PagedList.BoundaryCallback<ListItem>() {

    override fun onItemAtEndLoaded(itemAtEnd: ListItem) {
        viewModel.launch { NewsCountLoader(viewModel).load(this) }
    }
}
