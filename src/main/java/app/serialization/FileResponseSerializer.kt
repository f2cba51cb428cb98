package app.serialization

import com.quaranix.messenger.android.io.model.receive.FileResponse
import kotlinx.serialization.KSerializer

/** Serializer of FileResponse, as the plugin makes it; the accessors name it by this class. */
object FileResponseSerializer : KSerializer<FileResponse> by FileResponse.serializer()
