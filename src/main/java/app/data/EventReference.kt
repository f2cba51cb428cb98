package app.data

import kotlinx.serialization.Serializable

/** The event a saved bookmark refers to (a JSON column of table bookmarkItems). */
@Serializable
class EventReference(
    val id: String? = null,
    val name: String? = null,
)
