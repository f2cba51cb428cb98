package app.serialization

import com.quaranix.messenger.android.io.model.receive.WebSocketPreviewStatusResponse
import kotlinx.serialization.KSerializer

/** Serializer of WebSocketPreviewStatusResponse, as the plugin makes it; the accessors name it by this class. */
object WebSocketPreviewStatusResponseSerializer : KSerializer<WebSocketPreviewStatusResponse> by WebSocketPreviewStatusResponse.serializer()
