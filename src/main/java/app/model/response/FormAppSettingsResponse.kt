package app.model.response

/**
 * Settings of one form field: the text field's placeholder, length limits and line mode, the
 * number field's bounds, the dropdown's options and the checkbox's default. Every field is
 * optional, as each field type carries only its own.
 */
@kotlinx.serialization.Serializable
data class FormAppSettingsResponse(
    val placeholder: String? = null,
    val options: List<Option>? = null,
    val minLength: String? = null,
    val maxLength: String? = null,
    val multiline: Boolean? = null,
    val allowMultiple: Boolean? = null,
    val multipleSelection: Boolean? = null,
    val minValue: String? = null,
    val maxValue: String? = null,
    val defaultChecked: Boolean? = null,
)
