/*
 * Holds a CSRF token and the parameter and header names it is sent under, as serializable data.
 */
package app.model.response

import kotlinx.serialization.Serializable

@Serializable
data class CsrfResponse(
    val token: String,
    val parameterName: String,
    val headerName: String
) {
    constructor(seen1: Int, token: String?, parameterName: String?, headerName: String?, serializationConstructorMarker: Nothing?) : this(token.orEmpty(), parameterName.orEmpty(), headerName.orEmpty()) {
        // Mask 7 covers bits 0 to 2, so decoding throws if any field is absent; for example, seen1
        // = 5 means parameterName (bit 1) was missing.
        if (7 != (7 and seen1)) kotlinx.serialization.internal.throwMissingFieldException(seen1, 7, CsrfResponseSerializer.descriptor)
    }
}
