package app.serialization

import com.quaranix.messenger.android.io.model.receive.WebSocketResponse
import kotlinx.serialization.KSerializer

/** Serializer of WebSocketResponse.TimelineLikeWebSocketResponse.ItemCreated, as the plugin makes it; the accessors name it by this class. */
object TimelineLikeItemCreatedSerializer : KSerializer<WebSocketResponse.TimelineLikeWebSocketResponse.ItemCreated> by WebSocketResponse.TimelineLikeWebSocketResponse.ItemCreated.serializer()
