package app.model.response

import kotlinx.serialization.Serializable

/**
 * Without a default, text is a required element when decoding.
 */
@Serializable
data class TextFormField(val text: String) : FormValue()
