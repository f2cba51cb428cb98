package app.serialization

import com.quaranix.messenger.android.io.model.receive.SendersResponse
import kotlinx.serialization.KSerializer

/** Serializer of SendersResponse, as the plugin makes it; the accessors name it by this class. */
object SendersResponseSerializer : KSerializer<SendersResponse> by SendersResponse.serializer()
