package app.model.response

/**
 * A value chosen in a form entry that the server hands back; it carries no fields that the app
 * reads.
 */
@kotlinx.serialization.Serializable
class SelectableInputValueResponse<T>
