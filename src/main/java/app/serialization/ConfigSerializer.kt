package app.serialization

import com.quaranix.messenger.android.io.model.receive.Config
import kotlinx.serialization.KSerializer

/** Serializer of Config, as the plugin makes it; the accessors name it by this class. */
object ConfigSerializer : KSerializer<Config> by Config.serializer()
