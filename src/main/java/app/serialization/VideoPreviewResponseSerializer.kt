package app.serialization

import com.quaranix.messenger.android.io.model.receive.VideoPreviewResponse
import kotlinx.serialization.KSerializer

/** Serializer of VideoPreviewResponse, as the plugin makes it; the accessor names it by this class. */
object VideoPreviewResponseSerializer : KSerializer<VideoPreviewResponse> by VideoPreviewResponse.serializer()
