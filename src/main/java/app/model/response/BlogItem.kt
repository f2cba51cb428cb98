package app.model.response

/**
 * A blog article hit of the global search; it carries no fields that the app reads.
 */
@kotlinx.serialization.Serializable(with = BlogItemSerializer::class)
class BlogItem : FormBase()
