/*
 * Triggers a reaction sync for one item id through the timeline interactor.
 */
package app.reactions2

suspend fun TimelineViewModel.syncReactions(itemId: String) {
    timelineInteractor.syncReactions(itemId)
}
