/*
 * Reloads the timeline using the repository's last stored order and, on success, sets isRefreshing
 * to true.
 */
package app.reactions2

import app.util.isSuccess

suspend fun TimelineViewModel.reactionCheck() {
    // Only continue while the flag is explicitly false
    if (isRefreshing.value != false) {
        // A null flag also stops here.
        return
    }
    val untilOrder = timelineRepository.getTimelineLastOrder(senderId)
    val response = timelineInteractor.loadTimeline(senderId, untilOrder, timestampFormat, senderKind)
    if (response == null || !response.isSuccess()) {
        return
    }
    isRefreshing.setValue(true)
}
