/*
 * Paged-list boundary callback: when the end of the loaded rows is reached, it launches
 * reactionCheck in the timeline's scope. viewModel must be a TimelineViewModel, or the cast
 * throws.
 */
package app.callbacks

import androidx.paging.PagedList
import app.reactions2.TimelineViewModel
import app.reactions2.reactionCheck
import kotlinx.coroutines.launch

/** Hears a view model's paged list reach the end of the stored rows (kind 4: the timeline's, which loads its next page). */
class ViewModelCallback(val viewModel: Any, val kind: Int) : PagedList.BoundaryCallback<Any>() {
    override fun onItemAtEndLoaded(itemAtEnd: Any) {
        val timeline = viewModel as TimelineViewModel
        timeline.launch { timeline.reactionCheck() }
    }
}
