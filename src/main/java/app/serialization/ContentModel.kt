package app.serialization

import kotlinx.serialization.Serializable

/**
 * The author of a notification as stored with it (a JSON column of table notification).
 * Server data that no code of the app reads; its fields are not known, so it holds none.
 */
@Serializable
class ContentModel
