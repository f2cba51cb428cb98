package app.serialization

import com.quaranix.messenger.android.io.model.receive.HeadlineResponse
import kotlinx.serialization.KSerializer

/** Serializer of HeadlineResponse, as the plugin makes it; the accessors name it by this class. */
object HeadlineResponseSerializer : KSerializer<HeadlineResponse> by HeadlineResponse.serializer()
