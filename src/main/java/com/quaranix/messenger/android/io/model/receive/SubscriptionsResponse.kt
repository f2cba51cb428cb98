package com.quaranix.messenger.android.io.model.receive

import kotlinx.serialization.Serializable

/**
 * One of the user's subscriptions as the server lists them for a set of senders: the subscribed
 * sender (a page, community or workspace) and whether the subscription was made automatically.
 */
@Serializable
data class SubscriptionsResponse(
    val senderId: String,
    val autoSubscribe: Boolean = false,
)
