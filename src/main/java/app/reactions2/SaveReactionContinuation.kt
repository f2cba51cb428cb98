/*
 * Persists a reaction update for an item through the timeline repository.
 */
package app.reactions2

import app.data.ReactionUpdate

suspend fun TimelineViewModel.saveReaction(itemId: String, update: ReactionUpdate) {
    timelineRepository.saveReaction(itemId, update)
}
