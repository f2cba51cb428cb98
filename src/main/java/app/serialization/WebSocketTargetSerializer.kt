package app.serialization

import com.quaranix.messenger.android.io.model.receive.WebSocketResponse
import kotlinx.serialization.KSerializer

/** Serializer of WebSocketResponse.Target, as the plugin makes it; the accessors name it by this class. */
object WebSocketTargetSerializer : KSerializer<WebSocketResponse.Target> by WebSocketResponse.Target.serializer()
