package app.serialization

import com.quaranix.messenger.android.io.model.receive.TargetResponse
import kotlinx.serialization.KSerializer

/** Serializer of TargetResponse, as the plugin makes it; the accessors name it by this class. */
object TargetResponseSerializer : KSerializer<TargetResponse> by TargetResponse.serializer()
