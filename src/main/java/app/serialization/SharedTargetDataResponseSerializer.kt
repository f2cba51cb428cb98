package app.serialization

import com.quaranix.messenger.android.io.model.receive.SharedTargetDataResponse
import kotlinx.serialization.KSerializer

/** Serializer of SharedTargetDataResponse, as the plugin makes it; the accessors name it by this class. */
object SharedTargetDataResponseSerializer : KSerializer<SharedTargetDataResponse> by SharedTargetDataResponse.serializer()
