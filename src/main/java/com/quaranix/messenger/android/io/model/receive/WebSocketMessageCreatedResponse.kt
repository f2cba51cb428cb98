package com.quaranix.messenger.android.io.model.receive

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** A message was posted to one of the user's channels. */
@Serializable
@SerialName("messageCreated")
data class WebSocketMessageCreatedResponse(
    val content: MessageResponse? = null,
) : WebSocketMessage()
