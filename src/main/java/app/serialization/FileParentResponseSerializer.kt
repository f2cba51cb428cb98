package app.serialization

import com.quaranix.messenger.android.io.model.receive.FileParentResponse
import kotlinx.serialization.KSerializer

/** Serializer of FileParentResponse, as the plugin makes it; the accessors name it by this class. */
object FileParentResponseSerializer : KSerializer<FileParentResponse> by FileParentResponse.serializer()
