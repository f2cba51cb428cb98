package app.model.response

/**
 * An entry of a shared-model list; it carries no fields that the app reads.
 */
@kotlinx.serialization.Serializable
class Entry
