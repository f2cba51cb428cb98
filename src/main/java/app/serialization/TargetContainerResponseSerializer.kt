package app.serialization

import com.quaranix.messenger.android.io.model.receive.TargetContainerResponse
import kotlinx.serialization.KSerializer

/** Serializer of TargetContainerResponse, as the plugin makes it; the accessors name it by this class. */
object TargetContainerResponseSerializer : KSerializer<TargetContainerResponse> by TargetContainerResponse.serializer()
