/*
 * Suspend call that refreshes the given item through the view model's feed repository, passing
 * forceReload on unchanged.
 */
package app.comments.subscribe

import app.data.TimelineItem

class ItemRefreshCoroutine(
    private val viewModel: TimelineDetailsViewModel,
    private val item: TimelineItem,
    private val forceReload: Boolean
) {

    suspend operator fun invoke() {
        this.viewModel.feedRepository.refreshItem(
            this.item,
            this.forceReload
        )
    }

}
