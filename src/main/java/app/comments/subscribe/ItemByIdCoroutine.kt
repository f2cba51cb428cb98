/*
 * Suspend call that fetches one item by its id through the view model's feed repository.
 */
package app.comments.subscribe

class ItemByIdCoroutine(private val viewModel: TimelineDetailsViewModel, private val itemId: String) {

    suspend operator fun invoke() {
        this.viewModel.feedRepository.fetchItemById(itemId)
    }

}
