/*
 * Passes the item and its checked state to the interactor's setReaction.
 */
package app.reactions2

import app.data.TimelineItem

suspend fun TimelineViewModel.setReaction(
    item: TimelineItem,
    isChecked: Boolean
) {
    timelineInteractor.setReaction(item, isChecked)
}
