package com.quaranix.messenger.android.io.model.receive

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** A channel's unread count changed. */
@Serializable
@SerialName("channelStatusUpdated")
data class WebSocketChannelStatusUpdatedResponse(
    val content: WebSocketChannelStatusUpdatedContentResponse,
) : WebSocketMessage()

/** The channel and its new unread count. */
@Serializable
data class WebSocketChannelStatusUpdatedContentResponse(
    val channelId: String,
    val unreadCount: Int = 0,
)
