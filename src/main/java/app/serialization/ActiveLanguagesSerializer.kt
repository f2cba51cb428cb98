package app.serialization

import com.quaranix.messenger.android.io.model.receive.ActiveLanguages
import kotlinx.serialization.KSerializer

/** Serializer of ActiveLanguages, as the plugin makes it; the accessors name it by this class. */
object ActiveLanguagesSerializer : KSerializer<ActiveLanguages> by ActiveLanguages.serializer()
