package app.serialization

import com.quaranix.messenger.android.io.model.receive.WebSocketNotificationResponse
import kotlinx.serialization.KSerializer

/** Serializer of WebSocketNotificationResponse, as the plugin makes it; the accessors name it by this class. */
object WebSocketNotificationResponseSerializer : KSerializer<WebSocketNotificationResponse> by WebSocketNotificationResponse.serializer()
