package app.serialization

import com.quaranix.messenger.android.io.model.receive.UploadResponse
import kotlinx.serialization.KSerializer

/** Serializer of UploadResponse, as the plugin makes it; the accessors name it by this class. */
object UploadResponseSerializer : KSerializer<UploadResponse> by UploadResponse.serializer()
