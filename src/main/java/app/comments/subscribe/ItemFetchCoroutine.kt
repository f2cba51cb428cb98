/*
 * Suspend call that fetches the given timeline item through the view model's feed repository.
 */
package app.comments.subscribe

import app.data.TimelineItem

class ItemFetchCoroutine(
    private val item: TimelineItem,
    private val viewModel: TimelineDetailsViewModel
) {

    suspend operator fun invoke() {
        this.viewModel.feedRepository.fetchItem(
            this.item
        )
    }

}
