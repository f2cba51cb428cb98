package app.serialization

import com.quaranix.messenger.android.io.model.receive.SenderItemResponse
import kotlinx.serialization.KSerializer

/** Serializer of SenderItemResponse, as the plugin makes it; the accessors name it by this class. */
object SenderItemResponseSerializer : KSerializer<SenderItemResponse> by SenderItemResponse.serializer()
