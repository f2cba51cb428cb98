/*
 * Sets likedByMe on a copy of the stored timeline item and writes that copy back.
 */
package app.reactions2

suspend fun TimelineViewModel.markLiked(itemId: String) {
    val currentData = timelineRepository.findItem(itemId)
    if (currentData == null) {
        // Nothing is written when the id is unknown.
        return
    }
    val updatedTimelineItem = currentData.item.copy(likedByMe = true)
    timelineRepository.updateItem(updatedTimelineItem)
}
