package app.io.serializers

import com.quaranix.messenger.android.io.model.send.WebPreviewsRequest
import kotlinx.serialization.KSerializer

/** Serializer of WebPreviewsRequest, as the plugin makes it; the accessors name it by this class. */
class WebPreviewsRequestSerializer : KSerializer<WebPreviewsRequest> by WebPreviewsRequest.serializer() {
    companion object {
        /** The shared instance. */
        @JvmField
        val instance = WebPreviewsRequestSerializer()
    }
}
