package app.serialization

import com.quaranix.messenger.android.io.model.receive.LatestFilesResponse
import kotlinx.serialization.KSerializer

/** Serializer of LatestFilesResponse, as the plugin makes it; the accessors name it by this class. */
object LatestFilesResponseSerializer : KSerializer<LatestFilesResponse> by LatestFilesResponse.serializer()
