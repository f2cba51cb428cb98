package com.quaranix.messenger.android.io.model.receive

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** The user left, or was removed from, the channel. */
@Serializable
@SerialName("channelLeave")
data class WebSocketChannelLeaveResponse(
    val channelId: String,
) : WebSocketMessage()
