package app.serialization

import com.quaranix.messenger.android.io.model.receive.TargetParamsResponse
import kotlinx.serialization.KSerializer

/** Serializer of TargetParamsResponse, as the plugin makes it; the accessors name it by this class. */
object TargetParamsResponseSerializer : KSerializer<TargetParamsResponse> by TargetParamsResponse.serializer()
