package app.data

import kotlinx.serialization.Serializable

/**
 * The navigation target of an article, app or sender that a widget row stores (a JSON column).
 * Server data that no code of the app reads; its fields are not known, so it holds none.
 */
@Serializable
class ArticleTarget
