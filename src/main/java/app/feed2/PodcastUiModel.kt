/*
 * Groups the three label strings for the listen, loading and pause states.
 */
package app.feed2

data class PodcastUiModel(
    val listen: String,
    val loading: String,
    val pause: String
)
