package app.serialization

import com.quaranix.messenger.android.io.model.receive.SettingsResponse
import kotlinx.serialization.KSerializer

/** Serializer of SettingsResponse, as the plugin makes it; the accessors name it by this class. */
object SettingsResponseSerializer : KSerializer<SettingsResponse> by SettingsResponse.serializer()
