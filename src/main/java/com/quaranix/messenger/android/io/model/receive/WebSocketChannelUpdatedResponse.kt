package com.quaranix.messenger.android.io.model.receive

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** A channel was created or changed: the channel as it now stands. */
@Serializable
@SerialName("channelUpdated")
data class WebSocketChannelUpdatedResponse(
    @SerialName("content")
    val channelResponse: ChannelResponse,
) : WebSocketMessage()
