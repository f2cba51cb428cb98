package app.serialization

import com.quaranix.messenger.android.io.model.receive.WebSocketResponse
import kotlinx.serialization.KSerializer

/** Serializer of WebSocketResponse.FileLikeWebSocketResponse.LikeResponse, as the plugin makes it; the accessors name it by this class. */
object WebSocketLikeResponseSerializer : KSerializer<WebSocketResponse.FileLikeWebSocketResponse.LikeResponse> by WebSocketResponse.FileLikeWebSocketResponse.LikeResponse.serializer()
