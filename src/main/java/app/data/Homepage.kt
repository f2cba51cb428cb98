package app.data

/**
 * A landing page of the intranet, as listed on the home screen.
 */
data class Homepage(
    val id: String,
    val name: String,
    val slug: String,
    val typeName: String,
    val visibility: String,
    val displayName: String,
)
