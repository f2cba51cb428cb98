package app.serialization

import com.quaranix.messenger.android.io.model.receive.FileMetaDataResponse
import kotlinx.serialization.KSerializer

/** Serializer of FileMetaDataResponse, as the plugin makes it; the accessors name it by this class. */
object FileMetaDataResponseSerializer : KSerializer<FileMetaDataResponse> by FileMetaDataResponse.serializer()
