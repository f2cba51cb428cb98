package com.quaranix.messenger.android.io.model.receive

import kotlinx.serialization.Serializable

/**
 * Content of a pushed notification: the notification itself (WebSocketEventHandler reads it).
 */
@Serializable
class WebSocketNotificationContentResponse(
    val notification: NotificationResponse? = null,
)
