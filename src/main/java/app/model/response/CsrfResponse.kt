package app.model.response

import kotlinx.serialization.Serializable

/**
 * All three fields are required, so a response missing any of them fails to decode.
 */
@Serializable
data class CsrfResponse(
    val token: String,
    val parameterName: String,
    val headerName: String
) {
}
