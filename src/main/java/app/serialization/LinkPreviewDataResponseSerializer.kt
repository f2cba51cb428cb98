/*
 * Delegates each KSerializer member to LinkPreviewDataResponse.serializer(); the class itself
 * holds no state and adds no format logic.
 */
package app.serialization

import com.quaranix.messenger.android.io.model.receive.LinkPreviewDataResponse
import kotlinx.serialization.KSerializer

/** Serializer of LinkPreviewDataResponse, as the plugin makes it; the accessors name it by this class. */
class LinkPreviewDataResponseSerializer : KSerializer<LinkPreviewDataResponse> by LinkPreviewDataResponse.serializer() {
    companion object {
        /** The shared instance. */
        @JvmField
        val instance = LinkPreviewDataResponseSerializer()
    }
}
