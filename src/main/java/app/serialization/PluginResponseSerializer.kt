package app.serialization

import com.quaranix.messenger.android.io.model.receive.PluginResponse
import kotlinx.serialization.KSerializer

/** Serializer of PluginResponse, as the plugin makes it; the accessors name it by this class. */
object PluginResponseSerializer : KSerializer<PluginResponse> by PluginResponse.serializer()
