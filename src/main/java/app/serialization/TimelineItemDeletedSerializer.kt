package app.serialization

import com.quaranix.messenger.android.io.model.receive.WebSocketResponse
import kotlinx.serialization.KSerializer

/** Serializer of WebSocketResponse.TimelineLikeWebSocketResponse.ItemDeletedResponse, as the plugin makes it; the accessors name it by this class. */
object TimelineItemDeletedSerializer : KSerializer<WebSocketResponse.TimelineLikeWebSocketResponse.ItemDeletedResponse> by WebSocketResponse.TimelineLikeWebSocketResponse.ItemDeletedResponse.serializer()
