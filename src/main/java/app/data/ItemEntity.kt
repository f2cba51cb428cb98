package app.data

/**
 * What the user may do with an item (table permissions); the nullable ones are absent for
 * items that do not offer them.
 */
data class ItemEntity(
    val id: String,
    val edit: Boolean,
    val like: Boolean,
    val share: Boolean,
    val comment: Boolean,
    val delete: Boolean?,
    val actAsSender: Boolean?,
    val accessOriginalAuthor: Boolean?,
    val sticky: Boolean?,
)
