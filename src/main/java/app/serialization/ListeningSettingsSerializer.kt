package app.serialization

import com.quaranix.messenger.android.io.model.receive.ListeningSettings
import kotlinx.serialization.KSerializer

/** Serializer of ListeningSettings, as the plugin makes it; the accessors name it by this class. */
object ListeningSettingsSerializer : KSerializer<ListeningSettings> by ListeningSettings.serializer()
