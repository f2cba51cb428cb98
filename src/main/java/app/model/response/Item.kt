package app.model.response

/**
 * An item of a search filter list, as the shared models name it; it carries no fields that the app reads.
 */
@kotlinx.serialization.Serializable
class Item
