package app.serialization

import com.quaranix.messenger.android.io.model.receive.WebSocketBaseResponse
import kotlinx.serialization.KSerializer

/** Serializer of WebSocketBaseResponse, as the plugin makes it; the accessors name it by this class. */
object WebSocketBaseResponseSerializer : KSerializer<WebSocketBaseResponse> by WebSocketBaseResponse.serializer()
