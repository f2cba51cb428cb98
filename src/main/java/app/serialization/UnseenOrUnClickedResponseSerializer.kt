package app.serialization

import com.quaranix.messenger.android.io.model.receive.UnseenOrUnClickedResponse
import kotlinx.serialization.KSerializer

/** Serializer of UnseenOrUnClickedResponse, as the plugin makes it; the accessors name it by this class. */
object UnseenOrUnClickedResponseSerializer : KSerializer<UnseenOrUnClickedResponse> by UnseenOrUnClickedResponse.serializer()
