/*
 * Has no properties, so every decoded reply becomes an empty object whose equality is by identity
 * only.
 */
package app.model.response

import kotlinx.serialization.KSerializer

/**
 * The timeline item that the server created for a post (GlobalSearchApi.fetchTimelineItem); it
 * carries no fields that the app reads.
 */
@kotlinx.serialization.Serializable(with = TimelineItemResponseSerializer::class)
class TimelineItemResponse {
    companion object {
    }
}
