package app.dashboard

/** A featured post as the dashboard's news section shows it, with its publisher's name and avatar. */
data class FeaturedPostItem(
    val id: String,
    val title: String?,
    val imageUrl: String?,
    val displayName: String?,
    val firstName: String?,
    val avatarUrl: String?,
)
