package app.serialization

import com.quaranix.messenger.android.io.model.receive.TargetDataResponse
import kotlinx.serialization.KSerializer

/** Serializer of TargetDataResponse, as the plugin makes it; the accessors name it by this class. */
object TargetDataResponseSerializer : KSerializer<TargetDataResponse> by TargetDataResponse.serializer()
