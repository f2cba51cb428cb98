package app.serialization

import com.quaranix.messenger.android.io.model.receive.SuggestionResponse
import kotlinx.serialization.KSerializer

/** Serializer of SuggestionResponse, as the plugin makes it; the accessors name it by this class. */
object SuggestionResponseSerializer : KSerializer<SuggestionResponse> by SuggestionResponse.serializer()
