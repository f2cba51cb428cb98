package app.serialization

import com.quaranix.messenger.android.io.model.receive.MessageResponse
import kotlinx.serialization.KSerializer

/** Serializer of MessageResponse, as the plugin makes it; the accessors name it by this class. */
object MessageResponseSerializer : KSerializer<MessageResponse> by MessageResponse.serializer()
