/*
 * Holds one text string as a FormValue. Its extra constructor takes a presence mask, replaces a
 * null text via orEmpty, and throws when bit 1 shows text was never read.
 */
package app.model.response

import kotlinx.serialization.Serializable

@Serializable
data class TextFormField(val text: String) : FormValue() {
    constructor(seen1: Int, text: String?, serializationConstructorMarker: Nothing? = null) : this(text.orEmpty()) {
        if (1 != (1 and seen1)) kotlinx.serialization.internal.throwMissingFieldException(seen1, 1, TextFormFieldSerializer.descriptor)
    }
}
