package app.data

import kotlinx.serialization.Serializable

/** One navigation entry of a page or community: its name and the ids of the apps under it. */
@Serializable
data class AppNavigation(
    val name: String,
    val apps: List<String>,
)
