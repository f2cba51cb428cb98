package app.model.response

/**
 * A selectable value of a form field setting (FormFieldSettings.options); it carries no fields that the app reads.
 */
@kotlinx.serialization.Serializable
class Value
