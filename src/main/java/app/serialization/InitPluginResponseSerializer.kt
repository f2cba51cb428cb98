package app.serialization

import com.quaranix.messenger.android.io.model.receive.InitPluginResponse
import kotlinx.serialization.KSerializer

/** Serializer of InitPluginResponse, as the plugin makes it; the accessors name it by this class. */
object InitPluginResponseSerializer : KSerializer<InitPluginResponse> by InitPluginResponse.serializer()
