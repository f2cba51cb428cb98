/*
 * Holds a token reply: the six non-null fields must be present to decode, while external,
 * moderator_mode and jti default to null.
 */
package app.model.response

import kotlinx.serialization.Serializable

@Serializable
data class TokenResponse(
    val access_token: String,
    val refresh_token: String,
    val token_type: String,
    val expires_in: Long,
    val scope: String,
    val tenant: String,
    val external: Boolean? = null,
    val moderator_mode: Boolean? = null,
    val jti: String? = null
)
