package app.serialization

import com.quaranix.messenger.android.io.model.receive.SharedContainerItemResponse
import kotlinx.serialization.KSerializer

/** Serializer of SharedContainerItemResponse, as the plugin makes it; the accessors name it by this class. */
object SharedContainerItemResponseSerializer : KSerializer<SharedContainerItemResponse> by SharedContainerItemResponse.serializer()
