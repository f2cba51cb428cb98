package app.serialization

import com.quaranix.messenger.android.io.model.receive.WebSocketNotificationContentResponse
import kotlinx.serialization.KSerializer

/** Serializer of WebSocketNotificationContentResponse, as the plugin makes it; the accessors name it by this class. */
object WebSocketNotificationContentResponseSerializer : KSerializer<WebSocketNotificationContentResponse> by WebSocketNotificationContentResponse.serializer()
