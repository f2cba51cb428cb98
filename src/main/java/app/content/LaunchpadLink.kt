package app.content

import kotlinx.serialization.Serializable

/** A link of a launchpad category: the app's launchpad shows its icon and title. */
@Serializable
data class LaunchpadLink(
    val id: String,
    val title: String? = null,
    val url: String? = null,
    val iconUrl: String? = null,
)
