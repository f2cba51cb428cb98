package com.quaranix.messenger.android.io.model.receive

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** A notification pushed on the user's notification topic. */
@Serializable
@SerialName("notification")
data class WebSocketNotificationResponse(
    val content: WebSocketNotificationContentResponse = WebSocketNotificationContentResponse(),
) : WebSocketMessage()
