package app.serialization

import com.quaranix.messenger.android.io.model.receive.Localization
import kotlinx.serialization.KSerializer

/** Serializer of Localization, as the plugin makes it; the accessors name it by this class. */
object LocalizationSerializer : KSerializer<Localization> by Localization.serializer()
