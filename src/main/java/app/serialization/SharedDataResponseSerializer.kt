package app.serialization

import com.quaranix.messenger.android.io.model.receive.SharedDataResponse
import kotlinx.serialization.KSerializer

/** Serializer of SharedDataResponse, as the plugin makes it; the accessors name it by this class. */
object SharedDataResponseSerializer : KSerializer<SharedDataResponse> by SharedDataResponse.serializer()
