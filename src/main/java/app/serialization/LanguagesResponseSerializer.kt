package app.serialization

import com.quaranix.messenger.android.io.model.receive.LanguagesResponse
import kotlinx.serialization.KSerializer

/** Serializer of LanguagesResponse, as the plugin makes it; the accessors name it by this class. */
object LanguagesResponseSerializer : KSerializer<LanguagesResponse> by LanguagesResponse.serializer()
