package app.data

import kotlinx.serialization.Serializable

/** A page or workspace (community) that a timeline or bookmark item refers to (a JSON column). */
@Serializable
class ReferenceContainer(
    val id: String? = null,
    val name: String? = null,
)
