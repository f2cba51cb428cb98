/*
 * Clears a timeline item's reactions by delegating entirely to the timeline interactor.
 */
package app.reactions2

import app.data.TimelineItem

suspend fun TimelineViewModel.clearReactions(item: TimelineItem) {
    timelineInteractor.clearReactions(item)
}
