package app.serialization

import com.quaranix.messenger.android.io.model.receive.FileDetailsResponse
import kotlinx.serialization.KSerializer

/** Serializer of FileDetailsResponse, as the plugin makes it; the accessors name it by this class. */
object FileDetailsResponseSerializer : KSerializer<FileDetailsResponse> by FileDetailsResponse.serializer()
