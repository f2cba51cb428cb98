package app.data

import kotlinx.serialization.Serializable

/**
 * A reaction or shared item's text and its author, as the timeline details' search loaders read
 * them (`HashtagLoader`, `SearchTermLoader`: fields, from Java).
 */
@Serializable
data class ReactionUpdate(@JvmField val author: String? = null, @JvmField val content: String? = null)
