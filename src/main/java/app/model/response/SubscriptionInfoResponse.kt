/*
 * Carries a subscription token, which may be null, in a serialized response.
 */
package app.model.response

import kotlinx.serialization.Serializable

@Serializable
data class SubscriptionInfoResponse(
    val token: String?
)
