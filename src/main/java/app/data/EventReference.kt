package app.data

import kotlinx.serialization.Serializable

/**
 * The event a saved bookmark refers to (a JSON column of table bookmarkItems).
 * Server data that no code of the app reads; its fields are not known, so it holds none.
 */
@Serializable
class EventReference
