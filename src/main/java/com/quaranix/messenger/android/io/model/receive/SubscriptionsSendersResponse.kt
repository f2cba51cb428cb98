package com.quaranix.messenger.android.io.model.receive

import kotlinx.serialization.Serializable

/**
 * The senders (pages or workspaces) that the user subscribes to, one page of them.
 */
@Serializable
data class SubscriptionsSendersResponse(
    val page: ContentResponse<SubscribedSender>? = null,
) {
    /** A subscribed sender; its id is what the callers read. */
    @Serializable
    data class SubscribedSender(val id: String)
}
