package app.data

/**
 * A translation the server customised, by its key (table custom_translations).
 */
data class CustomTranslation(
    val id: String,
    val customTranslation: String,
)
