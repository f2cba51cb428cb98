package app.serialization

import com.quaranix.messenger.android.io.model.receive.TargetContainerItemResponse
import kotlinx.serialization.KSerializer

/** Serializer of TargetContainerItemResponse, as the plugin makes it; the accessors name it by this class. */
object TargetContainerItemResponseSerializer : KSerializer<TargetContainerItemResponse> by TargetContainerItemResponse.serializer()
