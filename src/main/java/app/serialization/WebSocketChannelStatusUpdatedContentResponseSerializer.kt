package app.serialization

import com.quaranix.messenger.android.io.model.receive.WebSocketChannelStatusUpdatedContentResponse
import kotlinx.serialization.KSerializer

/** Serializer of WebSocketChannelStatusUpdatedContentResponse, as the plugin makes it; the accessors name it by this class. */
object WebSocketChannelStatusUpdatedContentResponseSerializer : KSerializer<WebSocketChannelStatusUpdatedContentResponse> by WebSocketChannelStatusUpdatedContentResponse.serializer()
