package app.model.response

/**
 * A text element of a shared-model list; it carries no fields that the app reads.
 */
@kotlinx.serialization.Serializable
class Text
