package app.serialization

import com.quaranix.messenger.android.io.model.receive.WebLoginResponse
import kotlinx.serialization.KSerializer

/** Serializer of WebLoginResponse, as the plugin makes it; the accessors name it by this class. */
object WebLoginResponseSerializer : KSerializer<WebLoginResponse> by WebLoginResponse.serializer()
